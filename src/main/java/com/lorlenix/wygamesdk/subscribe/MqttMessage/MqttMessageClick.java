package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 点击动作：action（close / exit / jump），url
 */
public class MqttMessageClick {
    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
