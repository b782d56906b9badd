package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * MQTT 断开连接参数
 */
public class DisconnectCommand {

    private long quiesceTimeout;

    public DisconnectCommand setQuiesceTimeout(long quiesceTimeout) {
        this.quiesceTimeout = quiesceTimeout;
        return this;
    }

    public long getQuiesceTimeout() {
        return quiesceTimeout;
    }
}
