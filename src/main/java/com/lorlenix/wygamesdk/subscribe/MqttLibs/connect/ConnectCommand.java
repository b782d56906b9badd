package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.MqttCallback;

/**
 * MQTT 连接参数
 */
public class ConnectCommand {

    private String clientId;
    private String server;
    private int port;
    private String userName;
    private String password;
    private int keepAlive = 60;
    private int timeout = 10;
    private boolean cleanSession = true;
    private boolean traceEnabled;
    private MqttCallback messageListener;

    public ConnectCommand setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ConnectCommand setServer(String server) {
        this.server = server;
        return this;
    }

    public ConnectCommand setPort(int port) {
        this.port = port;
        return this;
    }

    public ConnectCommand setUserNameAndPassword(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return this;
    }

    public ConnectCommand setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public ConnectCommand setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ConnectCommand setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
        return this;
    }

    public ConnectCommand setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
        return this;
    }

    public ConnectCommand setMessageListener(MqttCallback messageListener) {
        this.messageListener = messageListener;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public MqttCallback getMessageListener() {
        return messageListener;
    }
}
