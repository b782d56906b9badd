/*
 * Carries a user id and token, plus an optional action string, as a plain mutable bean with no
 * validation of any field.
 */
package com.lorlenix.wygamesdk.bean.cp;

public class LoginInfo {
    private String uid;
    private String token;
    private String action;

    /**
     * Leaves action null; use the three-argument constructor or setAction when an action is
     * needed.
     */
    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public LoginInfo(String uid, String token, String action) {
        this.uid = uid;
        this.token = token;
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints the token under the key sCurrentToken, and an unset action as the text null.
     */
    public String toString() {
        return "LoginInfo{uid='" + this.uid + '\'' +
                ", sCurrentToken='" + this.token + '\'' +
                ", action='" + this.action + '\'' +
                '}';
    }
}
