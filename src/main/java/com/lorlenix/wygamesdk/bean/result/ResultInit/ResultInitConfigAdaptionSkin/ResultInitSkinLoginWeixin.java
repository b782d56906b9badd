package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLoginWeixin extends ResultInitSkinLoginItem {
    private String appid;

    public String getAppid() {
        return appid;
    }
}
