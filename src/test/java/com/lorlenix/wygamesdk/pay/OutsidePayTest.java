package com.lorlenix.wygamesdk.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import gameserver.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testsupport.Game;

/** Paying outside the app (the browser): back in the game the status page polls; billing says unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePayTest {

    @Test
    public void payInTheBrowserBackInTheGameTheStatusPageReportsTheUnpaidOrderAsFailure() throws Exception {
        Game.game();
        Game.loginAsGuest();
        PaySteps.Result result = EnginePayTest.engineOpensPay(30, "cp-2");

        // Index 3 is the browser row; it closes the dialog and opens the pay page in the browser.
        PaySteps.choose(3); // 浏览器支付
        Game.waitFor(() -> PayDialogFrame.instance == null, 5000);
        String order = Orders.of(Game.server).ids().get(0);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Game.server.baseUrl() + "/pay?order=" + order + "&method=browser_h5", browser.getDataString());
        // No result yet: the user is still paying in the browser.
        assertTrue(result.got.isEmpty());

        // Nothing is paid while away, so the order stays unpaid on the server.
        PaySteps.leaveAndComeBack(Game.main, () -> { });
        // The status page checks the order, finds it unpaid and reports failure.
        PaySteps.view("wy_already_cancel_pay_tv").performClick();
        assertEquals(Collections.singletonList("fail:支付失败"), PaySteps.waitForResult(result));
        assertTrue(Game.server.calls.contains("/api/order_check"));
        assertNull(PayDialogFrame.instance);
    }
}
