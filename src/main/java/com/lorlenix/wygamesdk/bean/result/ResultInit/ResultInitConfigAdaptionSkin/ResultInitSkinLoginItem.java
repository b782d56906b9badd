package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLoginItem {
    private String status;
    private ResultInitSkinLabel label;
    private String image;

    public String getStatus() {
        return status;
    }

    public ResultInitSkinLabel getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }
}
