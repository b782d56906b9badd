package com.lorlenix.wygamesdk.bean.result.ResultOrderExtra;

public class ResultOrderExtraPopup {
    private String url;
    private String is_alpha;
    private String close_button;
    private String shade_close;
    private ResultOrderExtraPopupStyle style;

    public String getUrl() {
        return url;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getShade_close() {
        return shade_close;
    }

    public ResultOrderExtraPopupStyle getStyle() {
        return style;
    }
}
