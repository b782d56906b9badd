package testsupport;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import com.google.gson.JsonObject;

import gameserver.GameServer;
import gameserver.Push;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MQTT broker of the game-server stand-in, for the start and the tests: a real Moquette broker in this
 * process on 127.0.0.1 (no persistence, no telemetry); it takes the logins the stand-in's Push issued and
 * keeps each client's subscriptions for the tests to read.
 */
public final class Broker {
    private final Server broker = new Server();
    private final Push push;
    /**
     * Concurrent, since the interceptor writes from broker threads while tests read.
     */
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private int port;

    private Broker(GameServer server) {
        push = Push.of(server);
    }

    /** Starts a broker on a free port and hands its address to the stand-in's subscribe endpoint. */
    public static Broker start(GameServer server) throws Exception {
        Broker b = new Broker(server);
        // Binding port 0 picks a free port. The socket is closed again so Moquette can bind it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            b.port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(b.port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        // Anonymous clients are refused; only logins that push.checkLogin accepts connect.
        config.setProperty("allow_anonymous", "false");
        IAuthenticator logins = (clientId, user, password) -> b.push.checkLogin(user, password);
        // The Tracker interceptor is what records each client's subscriptions.
        b.broker.startServer(new MemoryConfig(config), Collections.singletonList(b.new Tracker()), null, logins, null);
        // Push is told the address only once the broker is listening.
        b.push.broker("127.0.0.1", b.port);
        return b;
    }

    public String address() {
        return "127.0.0.1:" + port;
    }

    /** The server publishes a push message to a topic. */
    public void publish(String topic, JsonObject message) throws Exception {
        push.publish(topic, message);
    }

    /** Topic filters a client has subscribed (and not unsubscribed) while connected. */
    public Set<String> subscriptions(String clientId) {
        Set<String> s = subscriptions.get(clientId);
        // A copy, so callers get a snapshot; an unknown client gives an empty set.
        return s == null ? Collections.emptySet() : new TreeSet<>(s);
    }

    /** Client ids connected now, apart from the server's own publisher. */
    public List<String> clients() {
        List<String> ids = new java.util.ArrayList<>();
        broker.listConnectedClients().forEach(c -> ids.add(c.getClientID()));
        // "game-server" is the publisher's client id, per the method's contract.
        ids.remove("game-server");
        return ids;
    }

    public void stop() {
        // The publisher is closed before its broker stops.
        push.close();
        broker.stopServer();
    }

    private class Tracker extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "subscriptions";
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            // A client's set is created on its first subscribe.
            subscriptions.computeIfAbsent(msg.getClientID(), k -> ConcurrentHashMap.newKeySet()).add(msg.getTopicFilter());
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            // For an unknown client this removes from a throwaway set and changes nothing.
            subscriptions.getOrDefault(msg.getClientID(), new TreeSet<>()).remove(msg.getTopicFilter());
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            // Both a clean disconnect and a lost connection drop the client's entries, so only
            // connected clients are listed.
            subscriptions.remove(msg.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            subscriptions.remove(msg.getClientID());
        }

        @Override
        public void onSessionLoopError(Throwable error) {
        }
    }
}
