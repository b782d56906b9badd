package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * alert 消息的按钮
 */
public class MqttMessageButtons {
    private String label;
    private MqttMessageClick click;

    public String getLabel() {
        return label;
    }

    public MqttMessageClick getClick() {
        return click;
    }
}
