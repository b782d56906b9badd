/*
 * Holds the body of an init request: app and SDK blocks shared with other requests, a timestamp
 * string, and a device block that nests the detailed device attributes. Setters store references
 * as given, unchecked.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqInitBody {
    private ReqBodyApp app;
    private String timestamp;
    private ReqBodySdk sdk;
    /**
     * Device details sit one level down, in the extend field of ReqInitDevice.
     */
    private ReqInitDevice device;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqInitDevice getDevice() {
        return device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqInitDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
