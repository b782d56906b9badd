package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 跑马灯文字样式
 */
public class MqttMessageText {
    private String color;
    private MqttMessageFont font;

    public String getColor() {
        return color;
    }

    public MqttMessageFont getFont() {
        return font;
    }
}
