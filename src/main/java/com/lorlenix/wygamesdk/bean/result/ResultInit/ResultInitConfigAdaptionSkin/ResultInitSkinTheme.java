package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinTheme {
    private String color;
    private ResultInitSkinColor font;
    private ResultInitSkinColor background;

    public String getColor() {
        return color;
    }

    public ResultInitSkinColor getFont() {
        return font;
    }

    public ResultInitSkinColor getBackground() {
        return background;
    }
}
