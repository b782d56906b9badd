package com.lorlenix.wygamesdk.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.telvotec.x3dgame.lib.PlatformHelper;

import gameserver.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testsupport.Game;

/** The engine's pay (PlatformHelper.openPay): order, pay methods, the pay page, the status page, the result. */
@RunWith(RobolectricTestRunner.class)
public class EnginePayTest {

    /** The engine opens the pay with its 16 positional arguments; returns the game's pay callback, recorded. */
    static PaySteps.Result engineOpensPay(int price, String cpOrderId) throws InterruptedException {
        PaySteps.aMomentLater();
        // Positional order matters: price goes out as amount, 7 as server, 99 as role_id, "元宝" as
        // item, "勇者" as role_name and cpOrderId as cp_order_id.
        PlatformHelper.openPay("chg-1", 1, price, 0, 7, 99, "pu-1", "玩家", "七区", "元宝", 10f, "勇者", cpOrderId,
                "ext-1", "", "");
        // openPay is given no callback, so the game's one is read from sIResultPay after the call
        // and wrapped; results still reach it.
        PaySteps.Result result = new PaySteps.Result(WyGame.sIResultPay);
        // Swapped in after openPay so the SDK hands its result to the recorder.
        WyGame.sIResultPay = result;
        return result;
    }

    @Test
    public void payInTheWebViewThenTheOrderPaidReachesTheGameAsSuccess() throws Exception {
        Game.game();
        Game.loginAsGuest();
        Orders orders = Orders.of(Game.server);
        PaySteps.Result result = engineOpensPay(6, "cp-1");

        // Index 2 is the web pay row of the method list.
        PaySteps.choose(2); // 网页支付
        WebView page = PaySteps.payPage();
        String order = orders.ids().get(0);
        assertEquals(Game.server.baseUrl() + "/pay?order=" + order + "&method=web_h5", shadowOf(page).getLastLoadedUrl());
        assertEquals("web_h5", orders.payMethod(order));
        // The order request carries what openPay was given, e.g. price 6 arrives as amount "6".
        JsonObject sent = orders.request(order);
        assertEquals("6", sent.get("amount").getAsString());
        assertEquals("cp-1", sent.get("cp_order_id").getAsString());
        assertEquals("元宝", sent.get("item").getAsString());
        assertEquals("7", sent.get("server").getAsString());
        assertEquals("99", sent.get("role_id").getAsString());
        assertEquals("勇者", sent.get("role_name").getAsString());

        orders.markPaid(order); // the user paid on the page
        // The page's return link brings the status page up; the order is already paid, so "already
        // paid" ends in success.
        PaySteps.pageGoesTo(page, "wysdk://return_game");
        PaySteps.view("wy_already_complete_pay_tv").performClick();
        assertEquals(Collections.singletonList("success:支付成功"), PaySteps.waitForResult(result));
        // Once the result is given, the dialog is gone and the paying flag is cleared, so a next
        // pay is accepted.
        assertNull(PayDialogFrame.instance);
        assertFalse(WyGameHandler.isPaying);
    }
}
