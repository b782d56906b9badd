/*
 * Keeps one MQTT push session for the game SDK and turns incoming messages into on-screen effects.
 * The static subscribe method asks the server over HTTP for broker settings, stores them in static
 * fields through init, then calls connect on the shared instance. A successful connect subscribes
 * to the topic list. The shared MqttCallback then routes each JSON payload by its type field to
 * handlers that show popups, alerts, marquees, notifications or float-ball changes. Lost
 * connections and network outages schedule retries on a Handler, and an offline message sets
 * isOffLine so that connectionLost stops reconnecting, with an optional resubscribe after a delay
 * the server gives.
 */
package com.lorlenix.wygamesdk.subscribe;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultSubscribe.ResultSubscribeBody;
import com.lorlenix.wygamesdk.bean.result.ResultSubscribe.ResultSubscribePayloadTopics;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.ConnectCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.DisconnectCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.PubCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.SubsCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.UnsubCommand;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.lorlenix.wygamesdk.subscribe.MqttMessage.MqttMessageBody;
import com.lorlenix.wygamesdk.subscribe.MqttMessage.MqttMessageButtons;
import com.lorlenix.wygamesdk.utils.NotificationUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SchemeDispatcher;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ActivityStateUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.PushAlertDialog;

import java.util.List;

/**
 * Mqtt 服务
 */
public class WyMqttService {

    private static final String TAG = "MqttEngine";
    public static final String WEB_GAME_URL="webGameUrl";      //活动页链接
    /**
     * Lazily created shared instance returned by getInstance; the static subscribe path and the
     * retry Runnables reach the connection through it.
     */
    private static WyMqttService mqttEngine;
    /**
     * The alert dialog most recently shown; alertType dismisses a showing one before building the
     * next, so at most one of these dialogs is kept.
     */
    private PushAlertDialog mDialog;
    /**
     * Built on the first connect and reused afterwards; connect reapplies every setting from the
     * static fields each time, so values from a later init take effect.
     */
    private ConnectCommand connectCommand;


    /**
     * Broker settings that only init writes, from the subscribe response; connect parses PORT with
     * Integer.parseInt, so connect depends on init having run first, since the empty default is
     * not a port number.
     */
    private static String HOST = "";  //服务器地址
    private static String PORT = "";   //端口号
    private static String USERNAME = "";  //账号
    private static String PASSWORD = "";  //密码
    /**
     * Keep-alive default of 60, the same fallback subscribe uses when the response has no
     * keep_alive.
     */
    private static int KEEPALIVE = 60; //心跳
    private static String[] PUBLISH_TOPIC = new String[]{};
    private static String CLIENTID = "";
    /**
     * RESPONSE_TOPIC and QOS are parallel arrays filled together in subscribe, with QOS[i] the QoS
     * for RESPONSE_TOPIC[i]; sub does nothing if either is empty.
     */
    private static String[] RESPONSE_TOPIC = new String[]{}; // 订阅主题 可以多个
    private static int[] QOS = new int[]{}; // 对应主题QOS
    /**
     * The topic flagged with unsubscribe "exit" in the subscribe response; it stays empty, and
     * UNSUBSCRIBE_QOS stays -1, when no topic is flagged, and subUnTopic checks both.
     */
    private static String UNSUBSCRIBE_TOPICS = ""; // 取消订阅主题
    private static int UNSUBSCRIBE_QOS = -1; // 对应取消订阅主题QOS
    /**
     * Decoded click URL of the last alert button that had one; the "jump" action in btnAction
     * opens this single URL, whichever button was pressed.
     */
    private String dialogJumpUrl = "";
    /**
     * Set by an offline message and cleared on connect success; while it is true, connectionLost
     * schedules no reconnect.
     */
    private boolean isOffLine = false;
    /**
     * 构造函数
     */
    private WyMqttService() {
    }


    /**
     * Overwrites all broker and topic settings at once; subscribe calls it right before connect so
     * the two always see one consistent set.
     */
    private static void init(String host, String port, String username, String password, int keepalive, String clientId, String[] topics, int[] qos, String unsubTopics, int unsubQos) {
        HOST = host;
        PORT = port;
        USERNAME = username;
        PASSWORD = password;
        KEEPALIVE = keepalive;
        CLIENTID = clientId;
        RESPONSE_TOPIC = topics;
        QOS = qos;
        UNSUBSCRIBE_TOPICS = unsubTopics;
        UNSUBSCRIBE_QOS = unsubQos;
    }

    /**
     * 获取 client Id
     *
     * @return clientId
     */
    private String getClientId() {
        LogUtils.debug("getClientId() " + Build.SERIAL);
        // Falls back to a fixed id when the device serial is empty.
        return TextUtils.isEmpty(Build.SERIAL)?"222222":Build.SERIAL;
    }

    public static WyMqttService getInstance() {
        if (mqttEngine == null) {
            mqttEngine = new WyMqttService();
        }
        return mqttEngine;
    }

    /**
     * Consecutive failed network checks, reset to 0 as soon as the network is available; it is
     * only reported in the retry log.
     */
    private int getNetworkStatusTimes = 0;

    /**
     * 判断网络是否可用
     */
    private boolean isConnectIsNomarl() {
        // Returns true at once when the network is up. Otherwise it schedules
        // callback.connectionLost after 3 s. Unless isOffLine is set, that call waits 2 s more and
        // checks again, so an outage is retried roughly every 5 s until the network returns.
        boolean isNetworkAvailable = ActivityStateUtils.isNetworkAvailable();
        if (isNetworkAvailable) {
            getNetworkStatusTimes = 0;
            return true;
        } else {
            getNetworkStatusTimes++;
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.info("Mqtt Network state is not available:重试" + getNetworkStatusTimes + "次");
                    // Reuses the lost-connection path so the retry passes through the same
                    // isOffLine and uid/token checks.
                    callback.connectionLost(new Throwable());//重试
                }
            }, 3000);
        }
        return false;
    }

    /**
     * 是否打开了订阅
     * @param body 登录返回参数
     */
    public static void checkSubscribeAction(ResultLoginBody body) {
        // Sets SdkConfig.subscribeAfterLogin to true at the first action of type "subscribe" and
        // stops looking; it never resets the flag to false, so an earlier true survives a login
        // without that action.
        if (body != null && body.getActions() != null) {
            List<ResultLoginActions> actions = body.getActions();
            if (actions.size() > 0) {
                for (ResultLoginActions action : actions) {
                    if (action.getType().equals("subscribe")) {
                        SdkConfig.subscribeAfterLogin = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * MQTT 连接
     */
    public void connect() {
        // Does nothing while already connected, so repeated calls from retries and subscribe do
        // not open a second session.
        if (!MqttManager.getInstance().isConnected()) {
            // On a dead network it just returns; the delayed retry queued inside isConnectIsNomarl
            // resumes the attempt through connectionLost.
            if (!isConnectIsNomarl()) {
                return;
            }
            try {
                if (connectCommand == null) {
                    // Clean session means the broker keeps no subscriptions between sessions,
                    // which is why onSuccess calls sub after every connect.
                    connectCommand = new ConnectCommand()
                            .setClientId(CLIENTID)
                            .setServer(HOST)
                            .setPort(Integer.parseInt(PORT))
                            .setUserNameAndPassword(USERNAME, PASSWORD)
                            .setKeepAlive(KEEPALIVE)
                            .setTimeout(10)
                            .setCleanSession(true)
                            .setTraceEnabled(false);
                } else {
                    connectCommand.setClientId(CLIENTID)
                            .setServer(HOST)
                            .setPort(Integer.parseInt(PORT))
                            .setUserNameAndPassword(USERNAME, PASSWORD)
                            .setKeepAlive(KEEPALIVE)
                            .setTimeout(10)
                            .setCleanSession(true)
                            .setTraceEnabled(false);
                }

                // Registers the shared callback so arriving messages and dropped connections from
                // this session reach messageArrived and connectionLost.
                connectCommand.setMessageListener(callback);
                MqttManager.getInstance().setContext(SdkUtils.getAppContext());
                // Success clears isOffLine and subscribes; failure calls connect again after 2 s,
                // with no attempt limit, until it succeeds or the network check fails.
                MqttManager.getInstance().connect(connectCommand, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        LogUtils.info("Connect onSuccess() ");
                        isOffLine = false;
                        sub();
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connect();
                            }
                        }, 2000);
                    }
                });
            } catch (MqttException e) {
                // Only MqttException is caught here, and it is just printed; a
                // NumberFormatException from parsing PORT propagates to the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * MQTT 断开连接
     */
    public void disconnect() {
        // Acts only while connected; the result of the disconnect is only logged on success.
        if (MqttManager.getInstance().isConnected()) {
            try {
                MqttManager.getInstance().disConnect(new DisconnectCommand().setQuiesceTimeout(1L), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        LogUtils.info("onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发布
     *
     * @throws MqttException
     */
    public void pub() throws MqttException {
        // Publishes a fixed text at QoS 1, not retained, to a fixed topic; MqttException from the
        // manager goes to the caller.
        MqttManager.getInstance().pub(new PubCommand()
                .setMessage("哈哈哈，我来了")
                .setQos(1)
                .setTopic("/mqtt-demo.example/mqttlibs")
                .setRetained(false), new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                LogUtils.debug("onSuccess() ");
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            }
        });

    }

    /**
     * 订阅
     */
    private void sub() {
        try {
            // Runs after each successful connect, so every reconnect restores the topic list; a
            // failed subscribe is only logged and not retried.
            if (MqttManager.getInstance().isConnected() && RESPONSE_TOPIC.length > 0 && QOS.length > 0) {
                MqttManager.getInstance().subs(
                        new SubsCommand()
                                .setmQos(QOS)
                                .setmTopic(RESPONSE_TOPIC)
                        , new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken iMqttToken) {
                                LogUtils.info("sub onSuccess() ");
                            }

                            @Override
                            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                LogUtils.info("sub onFailure() " );
                            }
                        });
            }

        } catch (MqttException e) {
            e.printStackTrace();
        }


    }

    /**
     * 取消订阅
     */
    public void unsub() {
        try {
            // Removes only the single exit topic and needs an active connection; errors are logged
            // and otherwise ignored.
            if (MqttManager.getInstance().isConnected() && !TextUtils.isEmpty(UNSUBSCRIBE_TOPICS)) {
                MqttManager.getInstance().unSub(new UnsubCommand()
                        .setTopic(UNSUBSCRIBE_TOPICS), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        LogUtils.info("unsub onSuccess() ");

                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        LogUtils.info("unsub onFailure() ");
                    }
                });

            }
        } catch (MqttException e) {
            LogUtils.info("unsub e");
        }
    }

    /**
     * 订阅下线Topic
     */
    public void subUnTopic() {
        try {
            // Subscribes to the exit topic alone with its own QoS; UNSUBSCRIBE_QOS is at least 0
            // only when subscribe found a topic flagged "exit".
            if (MqttManager.getInstance().isConnected() && !TextUtils.isEmpty(UNSUBSCRIBE_TOPICS) && UNSUBSCRIBE_QOS>=0) {
                MqttManager.getInstance().subs(
                        new SubsCommand()
                                .setmQos(new int[]{UNSUBSCRIBE_QOS})
                                .setmTopic(new String[]{UNSUBSCRIBE_TOPICS})
                        , new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken iMqttToken) {
                                LogUtils.info("subUnTopic onSuccess() ");
                            }

                            @Override
                            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                LogUtils.info("subUnTopic onFailure() ");
                            }
                        });
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }


    }


    /**
     * Mqtt 回调
     */
    private MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            // After a 2 s delay it rechecks the network. If the network is up, the client is still
            // disconnected and uid and token are known, it reruns the whole subscribe request to
            // fetch fresh settings. If the network is down, isConnectIsNomarl queues another
            // connectionLost, which keeps the loop going.
            LogUtils.debug("断开连接");
            if (!isOffLine) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnectIsNomarl()) {
                            if (!MqttManager.getInstance().isConnected() && !TextUtils.isEmpty(SdkConfig.uid) && !TextUtils.isEmpty(SdkConfig.token)) {
                                subscribe(SdkConfig.uid, SdkConfig.token);
                            }
                        }
                    }
                }, 2000);
            }

        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // Decodes the payload as UTF-8 JSON; a payload that parses to null is ignored, and
            // types not listed in the switch cause no action.
            String msg = new String(message.getPayload(), "UTF-8");
            MqttMessageBody mqttMessageBody = JsonUtils.fromJson(msg, MqttMessageBody.class);
            if (mqttMessageBody != null) {
                switch (mqttMessageBody.getType()) {
                    case "red_dot":
                        redDotType(mqttMessageBody);
                        break;
                    case "marquee":
                        marqueeType(mqttMessageBody);
                        break;
                    case "alert":
                        alertType(mqttMessageBody);
                        break;
                    case "popup":
                        popupType(mqttMessageBody);
                        break;
                    case "ucenter":
                        uCenter(mqttMessageBody);
                        break;
                    case "offline":
                        offLine(mqttMessageBody);
                        break;
                    case "system":      //通知栏
                        systemPushMessage(mqttMessageBody);
                        break;
                }
            }


        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    /**
     * 推送 ucenter 类型，打开或关闭悬浮球侧边栏
     *
     * @param body
     */
    private void uCenter(MqttMessageBody body) {
        // Missing action or URL become empty strings, so a message with neither falls through both
        // branches and changes nothing.
        String action = "";
        String url = "";
        if (body.getAction() != null) {
            action = body.getAction();
        }
        if (body.getUrl() != null) {
            url = SdkUtils.urlDecode(body.getUrl());
        }


        // "open" shows the sidebar with the decoded URL, or with an empty string when there is
        // none; "close" removes it; any other action is ignored.
        if (action.equals("open")) {
            if (!TextUtils.isEmpty(url)) {
                FloatingMagnetView.initFloatBallSidebar(url);
            } else {
                FloatingMagnetView.initFloatBallSidebar("");
            }
        } else if (action.equals("close")) {
            FloatingMagnetView.removeFloatBallSidebar();
        }


    }


    /**
     * 系统消息通知
     *
     * @param body 返回参数
     */
    private void systemPushMessage(MqttMessageBody body) {
        // Notifications appear only when icon_url decodes to a non-empty string starting with
        // "http"; otherwise the message is dropped after NotificationUtils.init.
        if (WyGameHandler.currentActivity != null) {
            NotificationUtils.init(WyGameHandler.currentActivity);
        }
        if (body.getIcon_url() != null) {
            final String url = SdkUtils.urlDecode(body.getIcon_url());
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    // The icon is fetched on a new thread because ImageLoader.loadBitmap downloads
                    // it; the notification is shown from that same thread with title and message
                    // defaulting to empty.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String title = "";
                            String desc = "";

                            if (body.getTitle() != null) {
                                title = body.getTitle();
                            }

                            if (body.getMessage() != null) {
                                desc = body.getMessage();
                            }

                            Bitmap mIconBitmap = ImageLoader.loadBitmap(url);
                            new NotificationUtils(SdkUtils.getAppContext()).show(title, desc, mIconBitmap);
                        }
                    }).start();
                }

            }

        }


    }

    /**
     * 离线模式
     *
     * @param body 返回参数
     */
    private void offLine(MqttMessageBody body) {
        /**
         *  [操作]
         * 强制 retry 为 0 时，断开当前 MQTT 连接后，不再重新连接。 非 0 的情况，一段时间（但不能为 0）后再次重新尝试连接 MQTT
         */
        if (body.getRetry() != null) {
            // A null retry does nothing. Otherwise isOffLine is set first so the drop caused by
            // disconnect does not trigger the connectionLost reconnect.
            isOffLine = true;
            // Retry "0" disconnects and stays off; isOffLine is cleared only by a later successful
            // connect.
            if (body.getRetry().equals("0")) {
                if (MqttManager.getInstance().isConnected()) {
                    disconnect();
                }
            } else {
                // Any other value is read as seconds, for example "30" gives 30 * 1000 = 30000 ms,
                // after which subscribe runs again if uid and token are set; a non-numeric value
                // throws NumberFormatException out of messageArrived.
                disconnect();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(SdkConfig.uid) && !TextUtils.isEmpty(SdkConfig.token)) {
                            subscribe(SdkConfig.uid, SdkConfig.token);
                        }

                    }
                }, Integer.parseInt(body.getRetry()) * 1000);

            }
        }

    }


    /**
     * 推送 popup 类型
     *
     * @param body 返回消息
     */
    private void popupType(MqttMessageBody body) {
        // Flags are true only for the exact string "1", so null or any other value gives false.
        boolean isAlpha = "1".equals(body.getIs_alpha());
        boolean isCloseBtn = "1".equals(body.getClose_button());
        boolean isCloseDocker = body.getClose_docker() != null ? body.getClose_docker().equals("1") : false;     //0：不开启，1：开启 关闭悬浮球功能

        // Landscape defaults to "0" when style or its landscape field is missing.
        String landscape = body.getStyle() != null && body.getStyle().getLandscape() != null ? body.getStyle().getLandscape() : "0";    //0:正常，1：横屏

        int width = 0;
        int height = 0;
        // Width and height stay 0 without a style; with a style, both must be numeric strings,
        // which are converted from dp to pixels.
        if (body.getStyle() != null) {
            width = AppInfoUtils.dp2px(Integer.parseInt(body.getStyle().getWidth()));
            height = AppInfoUtils.dp2px(Integer.parseInt(body.getStyle().getHeight()));
        }
        String url = SdkUtils.urlDecode(body.getUrl());
        // Shade close is true unless the field is exactly "0": "0" gives false, while "1", any
        // other value or a missing field gives true.
        boolean isShadeClose = body.getShade_close() == null || (!body.getShade_close().equals("0")) ? true : false;

        // The popup is shown only when the decoded URL is non-empty.
        if (!TextUtils.isEmpty(url)) {
            WyGameHandler.showPopup(width, height, url, isShadeClose, isAlpha, isCloseBtn, landscape, isCloseDocker);
        }
    }

    /**
     * 推送 alert 类型
     *
     * @param body 返回消息
     */
    private void alertType(MqttMessageBody body) {
        if (body.getButtons() != null) {
            List<MqttMessageButtons> list = body.getButtons();
            int buttonCount = list.size();
            if (buttonCount > 0) {
                String btnOneAction = "";
                String btnTwoAction = "";
                String btnTreeAction = "";
                String btnOneLabel = "";
                String btnTwoLabel = "";
                String btnTreeLabel = "";
                // Labels and actions each fill the first empty slot in button order, so a button
                // with no label shifts later labels up and a label slot can pair with another
                // button's action. For example, A(no label, "close") then B("Go", "jump") gives
                // label one "Go" but action one "close". Buttons past the third only affect the
                // URL.
                for (MqttMessageButtons messageButtons : list) {
                    if (messageButtons.getLabel() != null) {
                        if (TextUtils.isEmpty(btnOneLabel)) {
                            btnOneLabel = messageButtons.getLabel();
                        } else if (TextUtils.isEmpty(btnTwoLabel)) {
                            btnTwoLabel = messageButtons.getLabel();
                        } else if (TextUtils.isEmpty(btnTreeLabel)) {
                            btnTreeLabel = messageButtons.getLabel();
                        }
                    }
                    if (messageButtons.getClick() != null) {
                        if (messageButtons.getClick().getAction() != null) {
                            if (TextUtils.isEmpty(btnOneAction)) {
                                btnOneAction = messageButtons.getClick().getAction();
                            } else if (TextUtils.isEmpty(btnTwoAction)) {
                                btnTwoAction = messageButtons.getClick().getAction();
                            } else if (TextUtils.isEmpty(btnTreeAction)) {
                                btnTreeAction = messageButtons.getClick().getAction();
                            }
                        }

                        // Each button with a click URL overwrites the previous one, so the last
                        // URL wins and is also stored in SdkConfig.h5GameUrl.
                        if (messageButtons.getClick().getUrl() != null) {
                            dialogJumpUrl = SdkUtils.urlDecode(messageButtons.getClick().getUrl());
                            SdkConfig.h5GameUrl = SdkUtils.urlDecode(messageButtons.getClick().getUrl());
                        }
                    }
                }

                String title = body.getTitle();
                String message = body.getMessage();

                // The dialog needs a current activity; without one the message is dropped, though
                // dialogJumpUrl and h5GameUrl have already been updated.
                if (WyGameHandler.currentActivity != null) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Copied into final locals so the anonymous listeners can capture them; each
                    // listener runs its action and then dismisses the dialog.
                    final String action1 = btnOneAction;
                    final String action2 = btnTwoAction;
                    final String action3 = btnTreeAction;
                    (mDialog = new PushAlertDialog(buttonCount, WyGameHandler.currentActivity, title, message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    btnAction(action1);
                                    mDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btnAction(action2);
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btnAction(action3);
                            mDialog.dismiss();
                        }
                    }, btnOneLabel, btnTwoLabel, btnTreeLabel
                    )).disableBackPress();
                    // With back press disabled and outside touches ignored, the dialog closes only
                    // through one of its buttons.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }


            }
        }

    }

    /**
     * 对话框点击事件
     *
     * @param action 退出游戏，跳转游戏，关闭对话框
     */
    private void btnAction(String action) {
        // The actions default to empty strings, so an empty or unknown action matches no case and
        // only the caller's dismiss runs. "exit" removes the float ball and then kills the app
        // process.
        switch (action) {
            case "close":
                break;
            case "exit":
                WyGameHandler.removeFloatBall();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case "jump":
                // The jump target is the shared dialogJumpUrl, not a per-button URL, and nothing
                // happens when it is empty.
                if (!TextUtils.isEmpty(dialogJumpUrl)) {
                    SchemeDispatcher.dispatchClickAction(dialogJumpUrl);
                }
                break;
        }
    }

    /**
     * 推送 marquee 类型
     *
     * @param body 返回消息
     */
    private void marqueeType(MqttMessageBody body) {
        // Every field defaults to an empty string and is passed through as text; showMarquee
        // decides how empty values are handled.
        String speed = "";
        if (body.getSpeed() != null) {
            speed = body.getSpeed();
        }
        String count = "";
        if (body.getCount() != null) {
            count = body.getCount();
        }

        String position = "";
        if (body.getPosition() != null) {
            position = body.getPosition();
        }
        String direction = "";
        if (body.getDirection() != null) {
            direction = body.getDirection();
        }
        String textColor = "";
        String backColor = "";
        String backAlpha = "";
        String textSize = "";
        if (body.getStyle() != null) {
            if (body.getStyle().getText() != null) {
                if (body.getStyle().getText().getColor() != null) {
                    textColor = body.getStyle().getText().getColor();
                }
                if (body.getStyle().getText().getFont() != null) {
                    if (body.getStyle().getText().getFont().getSize() != null) {
                        textSize = body.getStyle().getText().getFont().getSize();
                    }
                }
            }
            if (body.getStyle().getBackground() != null) {
                if (body.getStyle().getBackground().getColor() != null) {
                    backColor = body.getStyle().getBackground().getColor();
                }
                if (body.getStyle().getBackground().getAlpha() != null) {
                    backAlpha = body.getStyle().getBackground().getAlpha();
                }
            }
        }
        String url = "";
        boolean isJump = false;
        if (body.getClick() != null) {
            if (body.getClick().getAction() != null) {
                // Jump is enabled only when the click action is exactly "jump"; the click URL is
                // decoded independently of it.
                isJump = body.getClick().getAction().equals("jump") ? true : false;
            }
            if (body.getClick().getUrl() != null) {
                url = SdkUtils.urlDecode(body.getClick().getUrl());
            }
        }

        String message = "";
        if (body.getMessage() != null) {
            message = body.getMessage();
        }

        WyGameHandler.showMarquee(SdkUtils.getAppContext(), speed, count, position, direction, textColor, backColor, backAlpha, textSize, isJump, url, message);
    }


    /**
     * 推送 red_dot 类型
     *
     * @param body 返回消息
     */
    private void redDotType(MqttMessageBody body) {

        // Unlike the other handlers, the URL is passed without decoding; the action is passed as
        // is and may be null.
        String url = "";
        if (body.getUrl() != null && !TextUtils.isEmpty(body.getUrl())) {
            url = body.getUrl();
        }
        WyGameHandler.notifyFloatBall(body.getAction(), url);
    }

    /**
     * 发起订阅
     * @param urlPath serverUrl
     * @param signName  游戏SIgnName
     */
    public static void subscribe(String urlPath, String signName) {
        // Returns without a request when neither SdkConfig.subscribeUrl nor the stored
        // "BaseUrlSubscribe" value is set; connectionLost and offLine call this with SdkConfig.uid
        // and SdkConfig.token.
        if (TextUtils.isEmpty(SdkConfig.subscribeUrl) && TextUtils.isEmpty(SpUtils.getInstance().getString("BaseUrlSubscribe"))) {
            return;
        }
        RetrofitUtils.getInstance().subscribe(RequestBuilder.getInstance().subscribeRequest(urlPath, signName), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    // Reads the parsed result through getBody after super.onNext has handled the
                    // raw body; a null result shows the network-error toast.
                    ResultSubscribeBody resultSubscribeBody = getBody(ResultSubscribeBody.class);
                    if (resultSubscribeBody != null) {
                        // Only status "ok" with a payload of type "mqtt" continues; any other
                        // status or type is ignored without a message.
                        if (resultSubscribeBody.getStatus().equals("ok")) {
                            if (resultSubscribeBody.getPayload() != null) {
                                if (resultSubscribeBody.getPayload().getType() != null && resultSubscribeBody.getPayload().getType().equals("mqtt")) {

                                    String host = resultSubscribeBody.getPayload().getIp();
                                    String port = resultSubscribeBody.getPayload().getPort();
                                    String username = resultSubscribeBody.getPayload().getUsername();
                                    String password = resultSubscribeBody.getPayload().getPassword();
                                    // Keep-alive falls back to 60 when the field is missing; a
                                    // non-numeric value throws and ends up in the catch below.
                                    int keepalive = resultSubscribeBody.getPayload().getKeep_alive() != null ? Integer.parseInt(resultSubscribeBody.getPayload().getKeep_alive()) : 60;
                                    String clientId = resultSubscribeBody.getPayload().getClient_id();
                                    String[] topics = new String[0];
                                    int[] qos = new int[0];
                                    String unsubTopics = "";
                                    int unsubQos = -1;
                                    if (resultSubscribeBody.getPayload().getTopics() != null) {
                                        List<ResultSubscribePayloadTopics> listTopics = resultSubscribeBody.getPayload().getTopics();
                                        topics = new String[listTopics.size()];
                                        qos = new int[listTopics.size()];
                                        // For example, the topics [{a, qos "1"}, {b, qos "0",
                                        // unsubscribe "exit"}] give topics [a, b], qos [1, 0],
                                        // unsubTopics b and unsubQos 0. The exit topic stays in
                                        // the main list, so sub subscribes to it too. If several
                                        // topics are flagged, the last one wins.
                                        for (int i = 0; i < listTopics.size(); i++) {
                                            topics[i] = listTopics.get(i).getTopic();
                                            qos[i] = Integer.parseInt(listTopics.get(i).getQos());

                                            if (!TextUtils.isEmpty(listTopics.get(i).getUnsubscribe())) {
                                                if (listTopics.get(i).getUnsubscribe().equals("exit")) {
                                                    unsubTopics = listTopics.get(i).getTopic();
                                                    unsubQos = Integer.parseInt(listTopics.get(i).getQos());
                                                }
                                            }
                                        }
                                        // Settings are replaced and connect is called only when
                                        // the topics list is present; otherwise the previous
                                        // settings and connection state stay as they were.
                                        WyMqttService.init(host, port, username, password, keepalive, clientId, topics, qos, unsubTopics, unsubQos);
                                        WyMqttService.getInstance().connect();
                                    }
                                }
                            }
                        }

                    } else {
                        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    // A parse failure here, for example of a QoS string, abandons the whole setup
                    // after printing the stack trace, and no retry is scheduled.
                    e.printStackTrace();
                }
            }

        });
    }


}
