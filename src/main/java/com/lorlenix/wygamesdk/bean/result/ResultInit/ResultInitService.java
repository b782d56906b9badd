/*
 * Holds the service section's contact and document entries, each a plain String described by its
 * field comment and exposed through a getter and setter. Nothing is validated, so a value may be
 * null, empty or in any format.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitService {
    /**
     * 用户协议
     */
    private String agreement;
    /**
     * 一键登录用户协议
     */
    private String one_click_agreement;
    /**
     * 隐私政策
     */
    private String privacy;
    /**
     * QQ
     */
    private String qq;
    /**
     * 电话
     */
    private String tel;
    /**
     * 客服链接
     */
    private String url;
    /**
     * 用户ip
     */
    private String user_ip;

    /**
     * Getters return the stored text unchanged; an entry that was never set reads as null.
     */
    public String getAgreement() {
        return agreement;
    }

    public String getOne_click_agreement() {
        return one_click_agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQq() {
        return qq;
    }

    public String getTel() {
        return tel;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_ip() {
        return user_ip;
    }

    /**
     * Setters replace the field with the argument as given; a second call keeps only the latest
     * value.
     */
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setOne_click_agreement(String one_click_agreement) {
        this.one_click_agreement = one_click_agreement;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_ip(String user_ip) {
        this.user_ip = user_ip;
    }
}
