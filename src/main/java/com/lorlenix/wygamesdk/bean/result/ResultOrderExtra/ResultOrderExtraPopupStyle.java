package com.lorlenix.wygamesdk.bean.result.ResultOrderExtra;

public class ResultOrderExtraPopupStyle {
    private String landscape;
    private String width;
    private String height;

    public String getLandscape() {
        return landscape;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
