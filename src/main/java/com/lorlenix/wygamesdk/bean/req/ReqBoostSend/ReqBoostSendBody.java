/*
 * Bundles app, device and sdk blocks with a boost string and a string timestamp into a mutable
 * request body. Unlike the other bodies here it holds no ReqBodyUser. Each field starts null until
 * its setter runs.
 */
package com.lorlenix.wygamesdk.bean.req.ReqBoostSend;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqBoostSendBody {
    private ReqBodyApp app;
    /**
     * boost is kept as a raw string; nothing here parses or validates it.
     */
    private String boost;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;
    /**
     * The getters return the stored references themselves, so changing a returned block changes
     * this body too.
     */
    public ReqBodyApp getApp() {
        return this.app;
    }

    public String getBoost() {
        return this.boost;
    }

    public ReqBodyDevice getDevice() {
        return this.device;
    }

    public ReqBodySdk getSdk() {
        return this.sdk;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setBoost(String boost) {
        this.boost = boost;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
