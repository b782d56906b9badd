package com.lorlenix.wygamesdk.bean.result.ResultSubscribe;

public class ResultSubscribePayloadTopics {
    private String topic;
    private String qos;
    private String unsubscribe;

    public String getTopic() {
        return topic;
    }

    public String getQos() {
        return qos;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }
}
