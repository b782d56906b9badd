/*
 * Holds the values for a password reset keyed by mobile number: the mobile, an SMS code and the
 * new password, plus shared device, app and SDK objects and a timestamp. Each field is set and
 * read only through its plain getter and setter, with no checks, so callers must fill every field
 * before the object is used.
 */
package com.lorlenix.wygamesdk.bean.req.ReqResetPwd;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqResetPwdBody {

    private String mobile;
    /**
     * Field names keep their underscores, so the accessor names getSms_code and setSms_code follow
     * them; renaming a field changes those accessor names too.
     */
    private String sms_code;
    private String new_password;
    private ReqBodyDevice device;
    private ReqBodyApp app;
    private ReqBodySdk sdk;
    private String timestamp;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public ReqBodyApp getApp() {
        return app;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
