package com.lorlenix.wygamesdk.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.pay.PaySteps;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import gameserver.GameServer;
import gameserver.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import testsupport.Game;

/** The web game's pay: its page calls the SDK's JS bridge (WyGameSdk.wyPay) and hears the result back in JS. */
@RunWith(RobolectricTestRunner.class)
public class WebGamePayTest {

    /** The web game page calls a method of the SDK's JS bridge. */
    static void js(WebView game, String method, Object... args) throws Exception {
        Object bridge = shadowOf(game).getJavascriptInterface("WyGameSdk");
        // Looked up by name, so any bridge method can be called with raw arguments. Every method
        // of that name is invoked.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // Needed when the bridge class itself is not public, even though its methods are.
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    /**
     * The SDK answers the page by loading a javascript: URL, so the last loaded URL is the last
     * call into the page.
     */
    static String lastJs(WebView game) {
        return shadowOf(game).getLastLoadedUrl();
    }

    @Test
    public void theWebGamePaysThroughItsJsBridgeAndHearsTheResultInJs() throws Exception {
        GameServer server = Game.startServer();
        server.autoLogin = "0";
        // The same trampoline action that action("trampoline", …) builds, written out by hand.
        server.initActions.add(GameServer.answer("").put2("type", "trampoline").put2("target", server.baseUrl() + "/webgame").json);
        Game.startGame();
        WebGameActivity web = Robolectric.buildActivity(WebGameActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView game = web.findViewById(SdkUtils.getResourceId("web_game_view", "id"));
        assertEquals(server.baseUrl() + "/webgame", lastJs(game));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js(game, "wyLogin");
        WebGameActivityTest.guestLogin(web);
        Game.waitFor(() -> lastJs(game).startsWith("javascript:wyLogin_Success_Callback"), 20000);
        // The first quoted argument of the success callback is the uid.
        String uid = lastJs(game).split("'")[1];

        PaySteps.aMomentLater();
        js(game, "wyPay", "{\"order\":{\"server\":\"3\",\"item\":\"月卡\",\"item_id\":\"m1\",\"role_id\":\"8\",\"role_level\":\"20\","
                + "\"role_name\":\"网页勇者\",\"cp_order_id\":\"web-1\",\"amount\":\"30\"},\"user\":{\"id\":\"" + uid + "\"}}");
        PaySteps.choose(2); // 网页支付
        WebView page = PaySteps.payPage();
        Orders orders = Orders.of(server);
        String order = orders.ids().get(0);
        assertEquals("web-1", orders.request(order).get("cp_order_id").getAsString());

        // Marked paid before the pay page returns, so the SDK's check of the order finds it paid.
        orders.markPaid(order);
        PaySteps.pageGoesTo(page, "wysdk://return_game");
        PaySteps.view("wy_already_complete_pay_tv").performClick();
        Game.waitFor(() -> lastJs(game).startsWith("javascript:wyPay_"), 20000);
        // The result reaches the page as a call to wyPay_Success_Callback with the message.
        assertEquals("javascript:wyPay_Success_Callback('支付成功')", lastJs(game));
    }
}
