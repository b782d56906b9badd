/*
 * Wraps a ReqTestReportData payload together with shared app, device and SDK objects and a string
 * timestamp. Getters and setters pass values straight through, keeping references rather than
 * copies, so the caller decides when each part is filled.
 */
package com.lorlenix.wygamesdk.bean.req.ReqTestReport;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

public class ReqTestReportBody {

    /**
     * This is the only field specific to this class; the other four fields repeat those of the
     * neighbouring request bodies.
     */
    private ReqTestReportData data;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public ReqTestReportData getData() {
        return data;
    }

    public void setData(ReqTestReportData data) {
        this.data = data;
    }

    public ReqBodyApp getApp() {
        return app;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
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
