package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * MQTT 订阅参数：主题与对应的 QOS
 */
public class SubsCommand {

    private String[] mTopic;
    private int[] mQos;

    public SubsCommand setmTopic(String[] mTopic) {
        this.mTopic = mTopic;
        return this;
    }

    public SubsCommand setmQos(int[] mQos) {
        this.mQos = mQos;
        return this;
    }

    public String[] getmTopic() {
        return mTopic;
    }

    public int[] getmQos() {
        return mQos;
    }
}
