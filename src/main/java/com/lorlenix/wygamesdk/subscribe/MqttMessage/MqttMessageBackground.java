package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 跑马灯背景
 */
public class MqttMessageBackground {
    private String color;
    private String alpha;

    public String getColor() {
        return color;
    }

    public String getAlpha() {
        return alpha;
    }
}
