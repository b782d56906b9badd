/*
 * Gathers a set of named String entries, one per operation listed in its field comments, such as
 * login, ordering, password change and reporting, each with its own getter and setter. Every field
 * starts null and stays so until its setter is called, and nothing checks format or emptiness. The
 * class only stores values, so reading an entry that was never filled yields null rather than an
 * error.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * Does not implement Serializable, unlike the create-order beans.
 */
public class ResultInitApiList {
    /**
     * 账号注销
     */
    private String account_remove;
    /**
     * Carries no description; like every field here it is a plain String left null until setAdview
     * is called.
     */
    private String adview;
    /**
     * 虚拟币下单
     */
    private String coin_order;
    /**
     * 虚拟币订单支付结果确认
     */
    private String coin_order_check;
    /**
     * No description is given; it shares a prefix with coin_order and coin_order_check but is
     * stored independently of them.
     */
    private String coin_order_extra;
    /**
     * 用户登录
     */
    private String login;
    /**
     * 游客登录
     */
    private String login_guest;
    /**
     * 手机号登录
     */
    private String login_mobile;
    /**
     * 手机号一键登录
     */
    private String login_one_click;
    /**
     * token登录
     */
    private String login_token;
    /**
     * 微信登录
     */
    private String login_weixin;
    /**
     * No description is given; it is set and read separately from login_mobile, with nothing
     * linking the two.
     */
    private String mobile;
    /**
     * 订单提交接口
     */
    private String order;
    /**
     * 订单待支付状态校验
     */
    private String order_check;
    /**
     * Stored independently of order and order_check; setting one never touches the others.
     */
    private String order_extra;
    /**
     * 修改密码
     */
    private String password_change;
    /**
     * 忘记密码
     */
    private String password_reset;
    /**
     * 个人实名信息提交
     */
    private String real_name;
    /**
     * 账号注册
     */
    private String register;
    /**
     * No description is given; a plain String with no default.
     */
    private String role;
    /**
     * 获取验证码
     */
    private String sms_code;
    /**
     * Same shape as its neighbours: a String with no default and no checks.
     */
    private String subscribe;
    /**
     * Held apart from vivo_report; the class does not relate the two report entries.
     */
    private String test_report;
    /**
     * vivo渠道上报
     */
    private String vivo_report;
    /**
     * Separate from login_weixin; each keeps its own value.
     */
    private String weixin_auth;

    /**
     * Each getter returns the stored field directly, so an entry that was never set comes back as
     * null.
     */
    public String getAccount_remove() {
        return account_remove;
    }

    public String getAdview() {
        return adview;
    }

    public String getCoin_order() {
        return coin_order;
    }

    public String getCoin_order_check() {
        return coin_order_check;
    }

    public String getCoin_order_extra() {
        return coin_order_extra;
    }

    public String getLogin() {
        return login;
    }

    public String getLogin_guest() {
        return login_guest;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public String getLogin_one_click() {
        return login_one_click;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getLogin_weixin() {
        return login_weixin;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder() {
        return order;
    }

    public String getOrder_check() {
        return order_check;
    }

    public String getOrder_extra() {
        return order_extra;
    }

    public String getPassword_change() {
        return password_change;
    }

    public String getPassword_reset() {
        return password_reset;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRegister() {
        return register;
    }

    public String getRole() {
        return role;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getTest_report() {
        return test_report;
    }

    public String getVivo_report() {
        return vivo_report;
    }

    public String getWeixin_auth() {
        return weixin_auth;
    }

    /**
     * Each setter overwrites the field with its argument as given, accepting null or empty
     * strings; calling it twice keeps only the last value.
     */
    public void setAccount_remove(String account_remove) {
        this.account_remove = account_remove;
    }

    public void setAdview(String adview) {
        this.adview = adview;
    }

    public void setCoin_order(String coin_order) {
        this.coin_order = coin_order;
    }

    public void setCoin_order_check(String coin_order_check) {
        this.coin_order_check = coin_order_check;
    }

    public void setCoin_order_extra(String coin_order_extra) {
        this.coin_order_extra = coin_order_extra;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLogin_guest(String login_guest) {
        this.login_guest = login_guest;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public void setLogin_one_click(String login_one_click) {
        this.login_one_click = login_one_click;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setLogin_weixin(String login_weixin) {
        this.login_weixin = login_weixin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_check(String order_check) {
        this.order_check = order_check;
    }

    public void setOrder_extra(String order_extra) {
        this.order_extra = order_extra;
    }

    public void setPassword_change(String password_change) {
        this.password_change = password_change;
    }

    public void setPassword_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setTest_report(String test_report) {
        this.test_report = test_report;
    }

    public void setVivo_report(String vivo_report) {
        this.vivo_report = vivo_report;
    }

    public void setWeixin_auth(String weixin_auth) {
        this.weixin_auth = weixin_auth;
    }
}
