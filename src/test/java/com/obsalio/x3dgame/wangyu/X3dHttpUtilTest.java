package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class X3dHttpUtilTest {

    @Test
    public void postBodyReachesTheServerOverHttpAndHttps() throws Exception {
        // a key pair for 127.0.0.1 that the client trusts through javax.net.ssl.trustStore
        File keys = File.createTempFile("x3d", ".p12");
        // Only the unique name is kept; keytool creates the keystore file itself.
        keys.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret")
                .inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(keys), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // The server side only needs its key; null trust managers and random take the defaults.
        tls.init(kmf.getKeyManagers(), null, null);

        List<String> bodies = new ArrayList<>();
        // Port 0 takes a free port, and backlog 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/echo", exchange -> {
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // Length 2 is the byte length of "ok".
                exchange.sendResponseHeaders(200, 2);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write("ok".getBytes(StandardCharsets.UTF_8));
                }
            });
            server.start();
        }
        SSLSocketFactory.getDefault(); // the JVM's default context keeps the usual trust store
        // JVM-wide settings, cleared in finally so they do not outlast this test.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        try {
            // The non-ASCII body checks that what the client sends reads back correctly as UTF-8
            // on the server.
            assertEquals("ok", X3dHttpUtil.httpRequest("http://127.0.0.1:" + http.getAddress().getPort() + "/echo", "POST", "name=玩家"));
            assertEquals("ok", X3dHttpUtil.httpsRequest("https://127.0.0.1:" + https.getAddress().getPort() + "/echo", "POST", "id=1"));
            // The two calls run one after the other, so the bodies arrive in call order.
            assertEquals("[name=玩家, id=1]", bodies.toString());
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            http.stop(0);
            https.stop(0);
            keys.delete();
        }
    }
}
