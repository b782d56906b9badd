package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Paho MqttAsyncClient 的简单封装，所有回调都在主线程执行
 */
public class MqttManager {

    private static MqttManager mInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private MqttAsyncClient client;
    private boolean traceEnabled;

    private MqttManager() {
    }

    public static synchronized MqttManager getInstance() {
        if (mInstance == null) {
            mInstance = new MqttManager();
        }
        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * 连接服务器，服务器只给出 ip 时补上 tcp://
     */
    public void connect(ConnectCommand command, IMqttActionListener listener) throws MqttException {
        String server = command.getServer();
        String uri = (server.contains("://") ? server : "tcp://" + server) + ":" + command.getPort();
        if (client == null || !uri.equals(client.getServerURI()) || !command.getClientId().equals(client.getClientId())) {
            if (client != null) {
                client.close();
            }
            client = new MqttAsyncClient(uri, command.getClientId(), new MemoryPersistence());
        }
        traceEnabled = command.isTraceEnabled();
        client.setCallback(mainThreadCallback(command.getMessageListener()));

        MqttConnectOptions options = new MqttConnectOptions();
        if (!TextUtils.isEmpty(command.getUserName())) {
            options.setUserName(command.getUserName());
        }
        if (!TextUtils.isEmpty(command.getPassword())) {
            options.setPassword(command.getPassword().toCharArray());
        }
        options.setKeepAliveInterval(command.getKeepAlive());
        options.setConnectionTimeout(command.getTimeout());
        options.setCleanSession(command.isCleanSession());
        trace("connect " + uri + " clientId:" + command.getClientId());
        client.connect(options, null, mainThreadListener(listener));
    }

    public void disConnect(DisconnectCommand command, IMqttActionListener listener) throws MqttException {
        trace("disconnect");
        client.disconnect(command.getQuiesceTimeout(), null, mainThreadListener(listener));
    }

    public void subs(SubsCommand command, IMqttActionListener listener) throws MqttException {
        trace("subscribe " + TextUtils.join(",", command.getmTopic()));
        client.subscribe(command.getmTopic(), command.getmQos(), null, mainThreadListener(listener));
    }

    public void unSub(UnsubCommand command, IMqttActionListener listener) throws MqttException {
        trace("unsubscribe " + command.getTopic());
        client.unsubscribe(command.getTopic(), null, mainThreadListener(listener));
    }

    public void pub(PubCommand command, IMqttActionListener listener) throws MqttException {
        trace("publish " + command.getTopic());
        client.publish(command.getTopic(), command.getMessage().getBytes(StandardCharsets.UTF_8),
                command.getQos(), command.isRetained(), null, mainThreadListener(listener));
    }

    private void trace(String msg) {
        if (traceEnabled) {
            LogUtils.debug("Mqtt " + msg);
        }
    }

    /**
     * 把操作结果转到主线程
     */
    private IMqttActionListener mainThreadListener(final IMqttActionListener listener) {
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken token) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(token);
                    }
                });
            }

            @Override
            public void onFailure(final IMqttToken token, final Throwable throwable) {
                trace("action failed " + throwable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(token, throwable);
                    }
                });
            }
        };
    }

    /**
     * 把连接断开、消息到达等回调转到主线程
     */
    private MqttCallback mainThreadCallback(final MqttCallback callback) {
        return new MqttCallback() {
            @Override
            public void connectionLost(final Throwable cause) {
                trace("connection lost " + cause);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                trace("message arrived on " + topic);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.messageArrived(topic, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliveryComplete(token);
                    }
                });
            }
        };
    }
}
