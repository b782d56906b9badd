/*
 * Pairs a device id string with an extend object that holds the detailed device attributes; both
 * are plain stored references.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

public class ReqInitDevice {
    private String id;
    private ReqInitExtend extend;

    public ReqInitExtend getExtend() {
        return extend;
    }

    public String getId() {
        return id;
    }

    public void setExtend(ReqInitExtend extend) {
        this.extend = extend;
    }

    public void setId(String id) {
        this.id = id;
    }
}
