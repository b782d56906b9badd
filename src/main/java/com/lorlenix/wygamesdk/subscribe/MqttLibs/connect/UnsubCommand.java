package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * MQTT 取消订阅参数
 */
public class UnsubCommand {

    private String topic;

    public UnsubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public String getTopic() {
        return topic;
    }
}
