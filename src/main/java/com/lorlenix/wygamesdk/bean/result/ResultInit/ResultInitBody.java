/*
 * Forms the top layer of the init result, holding a list of action entries, the api list, config,
 * device, extend and server sections, plus status, errmsg and url strings. Every section is a
 * separate object reached through its getter and may be null if never set.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

import java.util.List;

public class ResultInitBody {
    /**
     * Null until set; the getter hands back the same list reference that setActions stored.
     */
    private List<ResultInitActions> actions;
    private ResultInitApiList api_list;
    private ResultInitConfig config;
    private ResultInitDevice device;
    /**
     * errmsg and status sit beside the payload sections with nothing here tying them together, so
     * a body may carry both, either or neither.
     */
    private String errmsg;
    private ResultInitExtend extend;
    private ResultInitServer server;
    private String status;
    private String url;

    public List<ResultInitActions> getActions() {
        return actions;
    }

    public ResultInitApiList getApi_list() {
        return api_list;
    }

    public ResultInitConfig getConfig() {
        return config;
    }

    public ResultInitDevice getDevice() {
        return device;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultInitExtend getExtend() {
        return extend;
    }

    public ResultInitServer getServer() {
        return server;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setActions(List<ResultInitActions> actions) {
        this.actions = actions;
    }

    public void setApi_list(ResultInitApiList api_list) {
        this.api_list = api_list;
    }

    public void setConfig(ResultInitConfig config) {
        this.config = config;
    }

    public void setDevice(ResultInitDevice device) {
        this.device = device;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setExtend(ResultInitExtend extend) {
        this.extend = extend;
    }

    public void setServer(ResultInitServer server) {
        this.server = server;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
