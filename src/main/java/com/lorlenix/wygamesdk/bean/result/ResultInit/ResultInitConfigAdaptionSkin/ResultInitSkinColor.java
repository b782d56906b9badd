package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinColor {
    private String color;

    public String getColor() {
        return color;
    }
}
