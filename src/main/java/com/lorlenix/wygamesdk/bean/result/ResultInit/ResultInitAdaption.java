package com.lorlenix.wygamesdk.bean.result.ResultInit;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkin;

public class ResultInitAdaption {
    private String bangs;
    private String orientation;
    private ResultInitSkin skin;
    private String type;
    private String iPhoneX;

    public String getBangs() {
        return bangs;
    }

    public String getOrientation() {
        return orientation;
    }

    public ResultInitSkin getSkin() {
        return skin;
    }

    public String getType() {
        return type;
    }

    public String getiPhoneX() {
        return iPhoneX;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSkin(ResultInitSkin skin) {
        this.skin = skin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setiPhoneX(String iPhoneX) {
        this.iPhoneX = iPhoneX;
    }
}
