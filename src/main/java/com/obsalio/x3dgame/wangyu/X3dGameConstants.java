package com.obsalio.x3dgame.wangyu;

public class X3dGameConstants {

    //用户协议，隐私协议
    public static final String URL_X3D_GAME_USER = "http://agreement.example/api/game/user_agreement.txt";
    public static final String URL_X3D_GAME_PRIVACY =  "http://agreement.example/api/game/user_privacy.txt";

    //PreferenceManager key
    public static final String PREFERENCE_NAME_X3D_PROTOCOL = "x3d_protocol";
    public static final String PREFERENCE_KEY_X3D_PROTOCOL_HAVE_AGREE = "protocol_have_agree";
}
