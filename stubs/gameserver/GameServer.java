/*
 * Stand-in for the game server (the SDK's HTTP API), for the start and the tests: a small HTTP server on
 * 127.0.0.1 serving one app. Requests are decoded and their sign checked with GameServerCodec; every
 * answer is computed from the request and the state kept in memory.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class GameServer {

    /** Handles one API call: the decoded request JSON in, the answer JSON out. */
    public interface Endpoint {
        JsonObject handle(JsonObject request, HttpExchange exchange);
    }

    /** Placeholder art for the images the config names, by file name: width, height, colour, 1 for an oval. */
    private static final Map<String, int[]> IMAGES = new HashMap<>();

    static {
        IMAGES.put("logo", new int[]{96, 32, 0xE91E63, 0});
        IMAGES.put("guest", new int[]{96, 96, 0xFF9800, 1});
        IMAGES.put("register", new int[]{96, 96, 0x3F51B5, 1});
        IMAGES.put("mobile", new int[]{96, 96, 0x009688, 1});
        IMAGES.put("weixin", new int[]{96, 96, 0x07C160, 1});
        IMAGES.put("one_click", new int[]{96, 96, 0x9C27B0, 1});
        IMAGES.put("ball", new int[]{100, 100, 0x0277BD, 1});
        IMAGES.put("ball_left", new int[]{50, 100, 0x01579B, 0});
        IMAGES.put("ball_right", new int[]{50, 100, 0x283593, 0});
        IMAGES.put("red_dot", new int[]{16, 16, 0xF44336, 1});
        IMAGES.put("weixin_h5", new int[]{64, 64, 0x07C160, 0});
        IMAGES.put("alipay_h5", new int[]{64, 64, 0x1677FF, 0});
        IMAGES.put("web_h5", new int[]{64, 64, 0x795548, 0});
        IMAGES.put("browser_h5", new int[]{64, 64, 0xFF5722, 0});
        IMAGES.put("share", new int[]{120, 120, 0xFFC107, 0});
    }

    /** api_list keys of the init answer, each served at /api/<key>. */
    private static final String[] API_KEYS = {"register", "login", "login_guest", "login_token", "login_mobile",
            "login_one_click", "login_weixin", "sms_code", "mobile", "order", "order_extra", "order_check", "role",
            "real_name", "password_reset", "password_change", "weixin_auth", "subscribe", "adview", "coin_order",
            "coin_order_check", "coin_order_extra", "test_report", "account_remove", "vivo_report"};

    private final String appId;
    private final String appSecret;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Map<String, Function<URI, String>> pages = new LinkedHashMap<>();
    /** Paths called, in order (for the start's report and the tests). */
    public final List<String> calls = new ArrayList<>();
    /** run_env the init answer gives ("test" shows the SDK's test panel). */
    public volatile String runEnv = "prod";
    /** config.auto_login of the init answer ("1": the login chooser starts the guest login by itself). */
    public volatile String autoLogin = "1";
    /** When set, /sdk/init answers "redirect" to /sdk/init/moved, where this app is served. */
    public volatile boolean moved;
    /** Extra init actions (update, close, ...) the init answer carries. */
    public final JsonArray initActions = new JsonArray();
    final Accounts accounts;
    final Orders orders;
    final Push push;
    final Reports reports;
    final UserCenter userCenter;
    final Phones phones;
    final Wechat wechat;
    public final OneClick oneClick;

    public GameServer(String appId, String appSecret) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        endpoints.put(GameServerCodec.INIT_PATH, (req, ex) -> moved
                ? answer("redirect").put2("url", baseUrl() + GameServerCodec.INIT_PATH + "/moved").json
                : init(req, ex));
        endpoints.put(GameServerCodec.INIT_PATH + "/moved", this::init);
        accounts = new Accounts(this);
        orders = new Orders(this);
        push = new Push(this);
        reports = new Reports(this);
        userCenter = new UserCenter(this);
        phones = new Phones(this);
        wechat = new Wechat(this);
        oneClick = new OneClick(this, appId);
    }

    public GameServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The app's WeChat app id (the init answer's skin.login.weixin.appid). */
    String wechatAppId() {
        return "wx" + appId;
    }

    /** Adds or replaces the handler of an API path (/api/<key> for the init api_list keys). */
    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Adds an HTML page served on GET at this path (its query is handed to the page). */
    public void page(String path, Function<URI, String> html) {
        pages.put(path, html);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (calls) {
            calls.add(path);
        }
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/img/")) {
                    reply(ex, 200, "image/png", image(path.substring(5).replace(".png", "")));
                } else if (path.startsWith("/text/")) {
                    reply(ex, 200, "text/plain; charset=utf-8",
                            ("《" + path.substring(6) + "》 " + appId).getBytes(StandardCharsets.UTF_8));
                } else if (pages.containsKey(path)) {
                    reply(ex, 200, "text/html; charset=utf-8",
                            pages.get(path).apply(ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Endpoint endpoint = endpoints.get(path);
            JsonObject out;
            if (endpoint == null) {
                reply(ex, 404, "text/plain", new byte[0]);
                return;
            } else if (!GameServerCodec.checkSign(body, ex.getRequestHeaders().getFirst(GameServerCodec.SIGN_HEADER), appSecret)) {
                out = error("签名错误");
            } else {
                JsonObject req = JsonParser.parseString(GameServerCodec.decodeRequest(body)).getAsJsonObject();
                JsonObject app = req.has("app") ? req.getAsJsonObject("app") : null;
                out = app != null && !appId.equals(str(app, "id")) ? error("应用不存在") : endpoint.handle(req, ex);
            }
            reply(ex, 200, "application/json; charset=utf-8", GameServerCodec.encodeResponse(out.toString()));
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject init(JsonObject req, HttpExchange ex) {
        String base = baseUrl();
        String deviceId = str(req.getAsJsonObject("device"), "id");
        if (!deviceId.startsWith("d-")) {
            deviceId = "d-" + UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject apiList = new JsonObject();
        for (String key : API_KEYS) {
            apiList.addProperty(key, base + "/api/" + key);
        }
        Obj skin = obj("logo", base + "/img/logo.png")
                .put2("theme", obj("color", "#2DB36A").put2("font", obj("color", "#333333"))
                        .put2("background", obj("color", "#F5F5F5")))
                .put2("login", obj("guest", loginItem(base, "guest", "游客登录"))
                        .put2("register", loginItem(base, "register", "账号登录").put2("only_login", "0"))
                        .put2("mobile", loginItem(base, "mobile", "手机登录"))
                        .put2("weixin", loginItem(base, "weixin", "微信登录").put2("appid", "wx" + appId))
                        .put2("one_click", loginItem(base, "one_click", "一键登录")));
        Obj config = obj("auto_login", autoLogin)
                .put2("service", obj("url", base + "/service").put2("qq", "800000000").put2("tel", "400-000-0000")
                        .put2("privacy", base + "/text/privacy.txt").put2("agreement", base + "/text/agreement.txt")
                        .put2("one_click_agreement", base + "/text/one_click.txt")
                        .put2("user_ip", ex.getRemoteAddress().getAddress().getHostAddress()))
                .put2("user_center", obj("type", "web").put2("url", base + "/user_center").put2("add_token", "1")
                        .put2("size", "360"))
                .put2("docker", obj("status", "1").put2("image", base + "/img/ball.png")
                        .put2("left_image", base + "/img/ball_left.png").put2("right_image", base + "/img/ball_right.png")
                        .put2("red_dot", obj("image", base + "/img/red_dot.png")
                                .put2("offset", obj("x", "0").put2("y", "0"))))
                .put2("adaption", obj("orientation", "landscape").put2("skin", skin));
        return answer("ok")
                .put2("device", obj("id", deviceId))
                .put2("api_list", apiList)
                .put2("config", config)
                .put2("server", obj("version", str(req.getAsJsonObject("sdk"), "version")).put2("run_env", runEnv)
                        .put2("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put2("product_id", appId))
                .put2("extend", oneClick.extend())
                .put2("actions", initActions.deepCopy()).json;
    }

    private static Obj loginItem(String base, String name, String text) {
        return obj("status", "1").put2("label", obj("text", text).put2("color", "#333333"))
                .put2("image", base + "/img/" + name + ".png");
    }

    /** One solid shape in the image's own colour at the size the SDK shows it, as a PNG (a grey square if unnamed). */
    private static byte[] image(String name) throws IOException {
        int[] spec = IMAGES.getOrDefault(name, new int[]{64, 64, 0x9E9E9E, 0});
        BufferedImage img = new BufferedImage(spec[0], spec[1], BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(spec[2]));
        if (spec[3] == 1) {
            g.fillOval(0, 0, spec[0], spec[1]);
        } else {
            g.fillRect(0, 0, spec[0], spec[1]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Answer with a status ("ok", "redirect", ...). */
    public static Obj answer(String status) {
        return obj("status", status);
    }

    /** Error answer with the server's message. */
    public static JsonObject error(String errmsg) {
        return obj("status", "fail").put2("errmsg", errmsg).json;
    }

    public static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static Obj obj(String key, Object value) {
        return new Obj().put2(key, value);
    }

    /** A JsonObject with chained puts. */
    public static class Obj {
        public final JsonObject json = new JsonObject();

        /** value: a String, an Obj or a JsonElement */
        public Obj put2(String key, Object value) {
            if (value instanceof Obj) {
                json.add(key, ((Obj) value).json);
            } else if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            } else {
                json.addProperty(key, (String) value);
            }
            return this;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
