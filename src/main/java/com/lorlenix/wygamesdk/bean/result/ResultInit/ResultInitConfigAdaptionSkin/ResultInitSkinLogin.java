package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLogin {
    private ResultInitSkinLoginItem guest;
    private ResultInitSkinLoginRegister register;
    private ResultInitSkinLoginItem mobile;
    private ResultInitSkinLoginWeixin weixin;
    private ResultInitSkinLoginItem one_click;

    public ResultInitSkinLoginItem getGuest() {
        return guest;
    }

    public ResultInitSkinLoginRegister getRegister() {
        return register;
    }

    public ResultInitSkinLoginItem getMobile() {
        return mobile;
    }

    public ResultInitSkinLoginWeixin getWeixin() {
        return weixin;
    }

    public ResultInitSkinLoginItem getOne_click() {
        return one_click;
    }
}
