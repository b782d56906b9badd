/*
 * Collects the values for an SMS code request: the target mobile, a purpose string, shared SDK,
 * app and device objects, and a timestamp. Each accessor only reads or writes its field, so null
 * stays null and no value is checked or normalised.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSmsCodeBody;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqSmsCodeBody {

    private ReqBodySdk sdk;
    /**
     * Purpose is free text here, and this class does not decide which values are accepted.
     */
    private String purpose;
    private ReqBodyApp app;
    private String timestamp;
    private ReqBodyDevice device;
    private String mobile;


    public ReqBodySdk getSdk() {
        return sdk;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public ReqBodyApp getApp() {
        return app;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
