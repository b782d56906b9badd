package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkin {
    private String logo;
    private ResultInitSkinTheme theme;
    private ResultInitSkinLogin login;

    public String getLogo() {
        return logo;
    }

    public ResultInitSkinTheme getTheme() {
        return theme;
    }

    public ResultInitSkinLogin getLogin() {
        return login;
    }
}
