/*
 * Gathers app, device and SDK objects with a timestamp and two lists, sys_list and app_list,
 * behind plain getters and setters. Nothing is validated or copied: each setter keeps the
 * reference it is given, so later changes to a passed-in list show through the getter.
 */
package com.lorlenix.wygamesdk.bean.req.ReqSendApl;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;

import java.util.List;

public class ReqSendAplBody {

    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;
    /**
     * Both lists are raw List types, so any element type can be stored and callers must cast what
     * they read back.
     */
    private List sys_list;
    private List app_list;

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

    public List getSys_list() {
        return sys_list;
    }

    public void setSys_list(List sys_list) {
        this.sys_list = sys_list;
    }

    public List getApp_list() {
        return app_list;
    }

    public void setApp_list(List app_list) {
        this.app_list = app_list;
    }


}
