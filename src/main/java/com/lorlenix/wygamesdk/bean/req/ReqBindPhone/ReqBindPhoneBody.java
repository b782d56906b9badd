/*
 * Holds a mobile number, an SMS code, a string timestamp and a ReqBodyUser as a mutable request
 * body with plain accessors.
 */
package com.lorlenix.wygamesdk.bean.req.ReqBindPhone;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqBindPhoneBody {

    /**
     * Neither mobile nor sms_code is checked for format or emptiness here; whatever is set is
     * returned unchanged.
     */
    private String mobile;
    private String sms_code;
    private String timestamp;
    private ReqBodyUser user;

    public String getMobile() {
        return mobile;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
