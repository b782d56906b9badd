package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLoginRegister extends ResultInitSkinLoginItem {
    private String only_login;

    public String getOnly_login() {
        return only_login;
    }
}
