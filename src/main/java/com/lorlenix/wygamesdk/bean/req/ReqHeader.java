/*
 * Collects per-request metadata as sixteen String fields with paired getters and setters: app,
 * channel, game and sdk versions, ad and device identifiers, model, network and OS details,
 * request IP, timestamp, token and verification code. Every value, including flags and timestamps,
 * is a String, so no numeric conversion or validation happens here. Unset fields stay null.
 */
package com.lorlenix.wygamesdk.bean.req;

public class ReqHeader {
    /**
     * adFlag is a String, not a boolean; whatever value the caller sets is passed through
     * unchanged.
     */
    private String adFlag;
    private String adId;
    private String appId;
    private String channelId;
    private String gameVersion;
    /**
     * idfa and imei are independent fields, and nothing here requires either, so a header may
     * carry one, both or neither.
     */
    private String idfa;
    private String imei;
    private String model;
    private String networkType;
    private String osInfo;
    private String osType;
    private String requestIp;
    private String sdkVersion;
    /**
     * This timestamp is separate from the timestamp fields of the body classes, and each must be
     * set on its own.
     */
    private String timestamp;
    /**
     * getToken returns whatever was last set, or null if setToken was never called.
     */
    private String token;
    private String verificationCode;

    public String getAdFlag() {
        return this.adFlag;
    }

    public String getAdId() {
        return this.adId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getGameVersion() {
        return this.gameVersion;
    }

    public String getIdfa() {
        return this.idfa;
    }

    public String getImei() {
        return this.imei;
    }

    public String getModel() {
        return this.model;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getOsInfo() {
        return this.osInfo;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getRequestIp() {
        return this.requestIp;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getToken() {
        return this.token;
    }

    public String getVerificationCode() {
        return this.verificationCode;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
