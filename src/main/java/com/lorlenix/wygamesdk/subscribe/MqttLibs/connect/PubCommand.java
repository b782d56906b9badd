package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * MQTT 发布参数
 */
public class PubCommand {

    private String message;
    private int qos;
    private String topic;
    private boolean retained;

    public PubCommand setMessage(String message) {
        this.message = message;
        return this;
    }

    public PubCommand setQos(int qos) {
        this.qos = qos;
        return this;
    }

    public PubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public PubCommand setRetained(boolean retained) {
        this.retained = retained;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public int getQos() {
        return qos;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isRetained() {
        return retained;
    }
}
