/*
 * Carries the order fields of a create-order request as plain strings, one getter and one setter
 * per field, with names keeping their underscores. Nothing is parsed, checked or defaulted: a
 * field left unset stays null, and the setters accept any value, empty strings included.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCreateOrder;

public class ReqCreateOrder {

    /**
     * channel_id : 1 //机构id
     * app_id : "<app_id>" //应用id
     * cp_order_id : "12132132313" //机构订单号
     * game_id : "121" //游戏id
     * amount : 100 // 金额
     * currency_type : "CNY" // 货币类型
     * item : "测试物品" 道具名
     * role_id : "1233" // 角色id
     * role_name : "测试角色" // 角色名
     * role_level : "1" // 等级
     * item_id : "uis" //道具id
     * server: "1" // 服务器id
     * src : "1" //计费来源
     * notify_url: "" // 通知url
     * extension":"" //透传参数
     * cp_extra_info":""//cp扩展信息
     * third_party_trade_no:"" // 机构订单
     * user_ip": "" // 用户ip
     */
    private String channel_id;
    private String app_id;
    private String cp_order_id;
    private String game_id;
    /**
     * Amount is a string even though the sample value above is numeric; no conversion happens
     * here, so any unit or format rule must be kept by the caller that sets it.
     */
    private String amount;
    /**
     * Stored as given, for example "CNY"; no check against a list of currency codes is made.
     */
    private String currency_type;
    private String item;
    private String role_id;
    private String role_name;
    private String role_level;
    private String item_id;
    private String server;
    private String src;
    /**
     * May be empty, as in the sample above; nothing here checks that it is a URL.
     */
    private String notify_url;
    /**
     * Passed through untouched; nothing in this class reads or splits its content.
     */
    private String extension;
    private String cp_extra_info;
    private String third_party_trade_no;
    /**
     * Kept as text; no IP address format check is done here.
     */
    private String user_ip;


    /**
     * Getters return the stored reference directly: whatever the last setter call stored, or null
     * if none was made.
     */
    public String getAmount() {
        return amount;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getCp_extra_info() {
        return cp_extra_info;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getExtension() {
        return extension;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getItem() {
        return item;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer() {
        return server;
    }

    public String getSrc() {
        return src;
    }

    public String getThird_party_trade_no() {
        return third_party_trade_no;
    }

    public String getUser_ip() {
        return user_ip;
    }

    /**
     * Setters overwrite without merging, so calling one twice keeps only the second value.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setCp_extra_info(String cp_extra_info) {
        this.cp_extra_info = cp_extra_info;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Stored independently of cp_order_id; neither value is derived from the other here.
     */
    public void setThird_party_trade_no(String third_party_trade_no) {
        this.third_party_trade_no = third_party_trade_no;
    }

    public void setUser_ip(String user_ip) {
        this.user_ip = user_ip;
    }
}
