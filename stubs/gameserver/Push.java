/*
 * Game-server stand-in: the MQTT subscribe endpoint: broker address and topics for a user.
 * The broker is a real one (Moquette, started on 127.0.0.1 by the start and the tests and handed in with
 * broker(host, port)); from then on the login answers ask the SDK to subscribe. This module issues each
 * user's MQTT login, checks the logins for the broker and publishes the server's push messages to the
 * users' topics through its own MQTT client.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Push {
    /** The server's own MQTT login (it publishes the pushes). */
    private static final String SERVER_USER = "game-server";

    private final GameServer server;
    /** MQTT user -> password, issued by the subscribe endpoint. */
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    private final AtomicInteger sessions = new AtomicInteger();
    private volatile String host = "";
    private volatile int port;
    private MqttClient publisher;

    Push(GameServer server) {
        this.server = server;
        logins.put(SERVER_USER, UUID.randomUUID().toString());
        server.endpoint("/api/subscribe", this::subscribe);
    }

    /** The push module of this server (for the start and the tests). */
    public static Push of(GameServer server) {
        return server.push;
    }

    /** Where the broker listens; until it is set, push is off (no subscribe action, subscribe refused). */
    public void broker(String host, int port) {
        this.host = host;
        this.port = port;
        server.accounts.subscribe = true;
    }

    private boolean enabled() {
        return port > 0;
    }

    /** The broker's login check: a user and password this server issued. */
    public boolean checkLogin(String user, byte[] password) {
        String issued = user == null ? null : logins.get(user);
        return issued != null && password != null && issued.equals(new String(password, StandardCharsets.UTF_8));
    }

    /** Topic of the pushes for every player of the app; only taken while the game is in the foreground. */
    public String allTopic() {
        return "wy/all";
    }

    /** Topic of one user's own pushes. */
    public String userTopic(String uid) {
        return "wy/user/" + uid;
    }

    private JsonObject subscribe(JsonObject req, HttpExchange ex) {
        JsonObject user = req.getAsJsonObject("user");
        String uid = GameServer.str(user, "id");
        if (server.accounts.authorised(req) == null) {
            return GameServer.error("登录已失效，请重新登录");
        }
        if (!enabled()) {
            return GameServer.error("推送服务未开启");
        }
        String mqttUser = "user-" + uid;
        String password = UUID.randomUUID().toString().replace("-", "");
        logins.put(mqttUser, password);
        JsonArray topics = new JsonArray();
        topics.add(topic(userTopic(uid), ""));
        topics.add(topic(allTopic(), "exit"));
        return GameServer.answer("ok").put2("payload", GameServer.obj("type", "mqtt")
                .put2("ip", host).put2("port", String.valueOf(port))
                .put2("username", mqttUser).put2("password", password).put2("keep_alive", "60")
                .put2("client_id", "wy-" + uid + "-" + sessions.incrementAndGet())
                .put2("topics", topics)).json;
    }

    private static JsonObject topic(String topic, String unsubscribe) {
        return GameServer.obj("topic", topic).put2("qos", "1").put2("unsubscribe", unsubscribe).json;
    }

    /** Publishes a push message (a JSON object with its "type") to a topic, as the game server. */
    public synchronized void publish(String topic, JsonObject message) throws MqttException {
        if (publisher == null) {
            publisher = new MqttClient("tcp://" + host + ":" + port, SERVER_USER, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(SERVER_USER);
            options.setPassword(logins.get(SERVER_USER).toCharArray());
            options.setAutomaticReconnect(true);
            publisher.connect(options);
        }
        publisher.publish(topic, message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** Closes the server's MQTT client (before the broker stops). */
    public synchronized void close() {
        try {
            if (publisher != null) {
                publisher.disconnect();
                publisher.close();
            }
        } catch (MqttException e) {
            // the broker is going away anyway
        }
        publisher = null;
    }
}
