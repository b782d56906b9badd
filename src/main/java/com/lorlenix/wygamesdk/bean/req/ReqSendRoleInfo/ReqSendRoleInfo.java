package com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo;

import java.util.Map;

public class ReqSendRoleInfo {
    private String id;
    private String server;
    private String level;
    private String name;
    private Map<String, Object> extend;

    public String getId() {
        return id;
    }

    public String getServer() {
        return server;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
