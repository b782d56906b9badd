/*
 * Groups the config section of the init result: adaption, docker and service sub-objects, a
 * user_center object and an auto_login string. Each is read and written through its own accessor,
 * with no defaults.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitConfig {
    private ResultInitAdaption adaption;
    /**
     * Stored as a String rather than a boolean, so nothing here interprets it; callers decide what
     * its text means.
     */
    private String auto_login;
    private ResultInitDocker docker;
    private ResultInitService service;
    private ResultInitUserCenter user_center;

    public ResultInitAdaption getAdaption() {
        return adaption;
    }

    public String getAuto_login() {
        return auto_login;
    }

    public ResultInitDocker getDocker() {
        return docker;
    }

    public ResultInitService getService() {
        return service;
    }

    public ResultInitUserCenter getUser_center() {
        return user_center;
    }

    public void setAdaption(ResultInitAdaption adaption) {
        this.adaption = adaption;
    }

    public void setAuto_login(String auto_login) {
        this.auto_login = auto_login;
    }

    public void setDocker(ResultInitDocker docker) {
        this.docker = docker;
    }

    public void setService(ResultInitService service) {
        this.service = service;
    }

    public void setUser_center(ResultInitUserCenter user_center) {
        this.user_center = user_center;
    }
}
