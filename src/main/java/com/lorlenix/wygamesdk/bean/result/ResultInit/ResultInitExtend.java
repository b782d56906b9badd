/*
 * Holds two sub-objects, aliyun and qcloud, each carrying its own one_click_secret string; either
 * may be null if unset.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitExtend {
    private ResultInitExtendAliyun aliyun;

    public ResultInitExtendAliyun getAliyun() {
        return aliyun;
    }

    public ResultInitExtendQcloud getQcloud() {
        return qcloud;
    }

    /**
     * Declared after its getter, which Java allows for fields.
     */
    private ResultInitExtendQcloud qcloud;

    public void setAliyun(ResultInitExtendAliyun aliyun) {
        this.aliyun = aliyun;
    }

    public void setQcloud(ResultInitExtendQcloud qcloud) {
        this.qcloud = qcloud;
    }
}
