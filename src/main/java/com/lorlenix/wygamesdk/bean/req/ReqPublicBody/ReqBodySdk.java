package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodySdk {
    private String platform;
    private String type;
    private String version;
    private String campaign;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }
}
