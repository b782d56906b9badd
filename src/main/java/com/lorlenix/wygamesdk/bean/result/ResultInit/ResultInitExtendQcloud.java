/*
 * Same shape as the aliyun holder: one one_click_secret string stored and returned unchanged.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitExtendQcloud {
    private String one_click_secret;

    public String getOne_click_secret() {
        return one_click_secret;
    }

    public void setOne_click_secret(String one_click_secret) {
        this.one_click_secret = one_click_secret;
    }
}
