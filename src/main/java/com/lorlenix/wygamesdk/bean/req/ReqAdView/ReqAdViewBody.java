/*
 * Groups an ad-view object, a string timestamp and a ReqBodyUser into a mutable request body. All
 * three start null until set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqAdView;

import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;

public class ReqAdViewBody {
    /**
     * Kept by reference; a later change to the same ReqAdView object is seen through getAdview.
     */
    private ReqAdView adview;
    private String timestamp;
    private ReqBodyUser user;

    public ReqAdView getAdview() {
        return adview;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setAdview(ReqAdView adview) {
        this.adview = adview;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
