/*
 * Carries the detailed device attributes of an init request as strings. Through toString it
 * renders a subset of them, together with values read from SdkConfig, AppInfoUtils and FusionUtil,
 * as readable multi-line text. The getters and setters only store and return; toString is the one
 * method with logic. Its output depends on global state read at call time, so the same object can
 * print differently if that state changes between calls.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;

public class ReqInitExtend {
    /**
     * Every attribute is a string, including numeric-looking ones such as cpu_core, dpi_x and
     * dpi_y; none is parsed or range-checked here.
     */
    private String brand;
    private String model;
    private String name;
    private String udid;
    private String landscape;
    private String osv;
    private String scale;
    private String vendor;
    private String product;
    private String hardware;
    private String cpu_core;
    private String cpu_arch;
    private String screen;
    private String mac;
    //获取IMIE第一个
    private String imei;
    //获取IMIE第二个
    private String imei2;
    //获取MEID第一个
    private String meid;
    //获取MEID第二个
    private String meid2;
    /**
     * toString does not print this field; its oaid line reads AppInfoUtils.getOaid() instead, so
     * setting oaid has no effect on that output.
     */
    private String oaid;
    private String vaid;
    private String adid;
    private String dpi_x;
    private String dpi_y;
    /**
     * Coordinates are stored as text; no numeric range is enforced.
     */
    private String longitude;
    private String latitude;
    private String wifi;
    private String network;
    private String lang;
    private String simulator;
    //手机号码
    private String phone;


    /**
     * os and version, like brand, name, udid, landscape, scale, vendor, product, meid2, vaid, the
     * DPI, location, wifi, network, lang, simulator and phone fields, are stored but left out of
     * the text toString builds.
     */
    private String os;
    private String version;

    /**
     * Getters return the stored value, or null when the matching setter was never called.
     */
    public String getAdid() {
        return adid;
    }

    public String getBrand() {
        return brand;
    }

    public String getCpu_arch() {
        return cpu_arch;
    }

    public String getCpu_core() {
        return cpu_core;
    }

    public String getDpi_x() {
        return dpi_x;
    }

    public String getDpi_y() {
        return dpi_y;
    }

    public String getHardware() {
        return hardware;
    }

    public String getImei() {
        return imei;
    }

    public String getImei2() {
        return imei2;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getLang() {
        return lang;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMac() {
        return mac;
    }

    public String getMeid() {
        return meid;
    }

    public String getMeid2() {
        return meid2;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getPhone() {
        return phone;
    }

    public String getProduct() {
        return product;
    }

    public String getScale() {
        return scale;
    }

    public String getScreen() {
        return screen;
    }

    public String getSimulator() {
        return simulator;
    }

    public String getUdid() {
        return udid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getWifi() {
        return wifi;
    }

    /**
     * Setters store the argument as is, null and empty strings included.
     */
    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setCpu_core(String cpu_core) {
        this.cpu_core = cpu_core;
    }

    public void setDpi_x(String dpi_x) {
        this.dpi_x = dpi_x;
    }

    public void setDpi_y(String dpi_y) {
        this.dpi_y = dpi_y;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setMeid2(String meid2) {
        this.meid2 = meid2;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    /**
     * Builds labelled text from a few fields plus global configuration read at each call, so its
     * result is not fixed by this object's fields alone.
     */
    @Override
    public String toString() {
        // Starts empty so that any channel value without a case below contributes nothing to the
        // output.
        String extraParams = "";
        // Channel-specific parameters appended after the device info
        switch (FusionUtil.getInstance().channelNum) {
            // channelNum is matched as a String: a null value makes the switch throw
            // NullPointerException, and a value with no case, such as "3", leaves extraParams
            // empty.
            case "1":
                extraParams = "\n\n gdt_uid='" + SdkConfig.primaryGdtUid + '\'' +
                        "\n\n gdt_appkey='" + SdkConfig.primaryGdtAppKey + '\'';
                // The break is required: without it, channel "1" would run on into the next case
                // and end with channel "2"'s parameters instead.
                break;
            case "2":
                extraParams = "\n\n tt_app_id='" + SdkConfig.fusionTtAppId + '\'' +
                        "\n\n tt_channel_id='" + SdkConfig.fusionTtChannelId + '\'';
                break;
            case "4":
                extraParams = "\n\n bd_app_id='" + SdkConfig.fusionBdAppId + '\'' +
                        "\n\n bd_app_key='" + SdkConfig.fusionBdAppKey + '\'';
                break;
            // Worked example: channelNum "5" appends three entries, uc_app_id, uc_app_name and
            // uc_channel_id, in that order, after the last line of the main text.
            case "5":
                extraParams = "\n\n uc_app_id='" + SdkConfig.fusionUcAppId + '\'' +
                        "\n\n uc_app_name='" + SdkConfig.fusionUcAppName + '\'' +
                        "\n\n uc_channel_id='" + SdkConfig.fusionUcChannelId + '\'';
                break;
            // Channel "6" is the widest branch, appending five generic parameters read from
            // SdkConfig.
            case "6":
                extraParams = "\n\n parameter_one='" + SdkConfig.otherAdParamOne + '\'' +
                        "\n\n parameter_two='" + SdkConfig.otherAdParamTwo + '\'' +
                        "\n\n parameter_three='" + SdkConfig.otherAdParamThree + '\'' +
                        "\n\n parameter_four='" + SdkConfig.otherAdParamFour + '\'' +
                        "\n\n parameter_five='" + SdkConfig.otherAdParamFive + '\'';
                break;
        }
        // Each entry has the form name='value', preceded by a blank line. String concatenation
        // turns a null field into the text null, so an unset imei prints as imei='null'. The
        // device id and both oaid values come from outside this object. The two one-click entries
        // print the same enabled flag, then true or false for whether each secret is non-null and
        // non-empty, not the secret itself. The channel suffix is appended last.
        return "devicesId='" + SdkConfig.serverDeviceId + '\'' +
                "\n\n imei='" + imei + '\'' +
                "\n\n imei2='" + imei2 + '\'' +
                "\n\n meid='" + meid + '\'' +
                "\n\n adid='" + adid + '\'' +
                "\n\n oaid='" + AppInfoUtils.getOaid() + '\'' +
                "\n\n oaid2='" + AppInfoUtils.getOaid2() + '\'' +
                "\n\n mac='" + mac + '\'' +
                "\n\n model='" + model + '\'' +
                "\n\n screen='" + screen + '\'' +
                "\n\n hardware='" + hardware + '\'' +
                "\n\n cpu_core='" + cpu_core + '\'' +
                "\n\n cpu_arch='" + cpu_arch + '\'' +
                "\n\n osv='" + osv + '\'' +
                "\n\n aOneclick='" + SdkConfig.oneClickLoginEnabled + "' key:'" + !TextUtils.isEmpty(SdkConfig.aliyunOneClickSecret) + '\'' +
                "\n\n tOneclick='" + SdkConfig.oneClickLoginEnabled + "' key:'" + !TextUtils.isEmpty(SdkConfig.qcloudOneClickSecret) + '\'' +
                extraParams;
    }
}
