package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 跑马灯字体
 */
public class MqttMessageFont {
    private String size;

    public String getSize() {
        return size;
    }
}
