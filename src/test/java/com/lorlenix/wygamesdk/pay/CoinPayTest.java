package com.lorlenix.wygamesdk.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;

import gameserver.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testsupport.Game;

/** The game's coin top-up (WyGame.h5CoinPay) through WeChat: the coin endpoints, the WeChat app, the status page. */
@RunWith(RobolectricTestRunner.class)
public class CoinPayTest {

    @Test
    public void coinPayInWeChatUsesTheCoinOrderEndpointsAndReachesTheGameAsSuccess() throws Exception {
        Game.game();
        LoginInfo user = Game.loginAsGuest();
        Orders orders = Orders.of(Game.server);
        PaySteps.Result result = new PaySteps.Result(null);
        // Waits out the 1 s double-click window first, so this pay call is not taken for a repeat
        // of the one before.
        PaySteps.aMomentLater();
        WyGame.h5CoinPay(Game.main, PaySteps.info(user.getUid(), "10"), result);

        // Index 0 is the WeChat row of the pay method list; choose() taps it and then "continue".
        PaySteps.choose(0); // 微信支付
        WebView page = PaySteps.payPage();
        // This test makes one order only, so the first id is the one the pay page shows.
        String order = orders.ids().get(0);
        assertEquals(Game.server.baseUrl() + "/pay?order=" + order + "&method=weixin_h5", shadowOf(page).getLastLoadedUrl());
        // The hand-over to WeChat and the payment happen while the game is in the background, as
        // on a device.
        PaySteps.leaveAndComeBack(Game.main, () -> {
            PaySteps.pageGoesTo(page, "weixin://wap/pay?order=" + order); // the page hands over to WeChat
            orders.markPaid(order); // the user pays in WeChat
        });
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("weixin://wap/pay?order=" + order, wechat.getDataString());

        // Back in the game, the status page checks the order; it is already paid, so the game gets
        // success.
        PaySteps.view("wy_already_complete_pay_tv").performClick();
        assertEquals(Collections.singletonList("success:支付成功"), PaySteps.waitForResult(result));
        // A coin pay goes through the coin endpoints only; the plain order endpoint must stay
        // untouched.
        assertTrue(Game.server.calls.containsAll(
                java.util.Arrays.asList("/api/coin_order", "/api/coin_order_extra", "/api/coin_order_check")));
        assertFalse(Game.server.calls.contains("/api/order"));
    }
}
