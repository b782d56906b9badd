package com.lorlenix.wygamesdk.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

import gameserver.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import testsupport.Game;

/** The rules pay rests on: who may pay, one pay at a time, the game's fields, cancelling, the notice before paying. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    static PaySteps.Result pay(PaymentInfo info) throws InterruptedException {
        PaySteps.Result result = new PaySteps.Result(null);
        PaySteps.aMomentLater();
        WyGame.pay(Game.main, info, result);
        // A condition that never holds: a plain 500 ms wait for the toast, dialog or result to
        // arrive.
        Game.waitFor(() -> false, 500);
        return result;
    }

    /** The notice page order extra asked for, once shown. */
    static WebView notice() throws InterruptedException {
        // The dialog is created after the fragment, so both must be there before looking up the
        // WebView.
        Game.waitFor(() -> popup() != null && popup().getDialog() != null, 5000);
        return popup().getDialog().findViewById(Game.main.getResources()
                .getIdentifier("wy_mqtt_web_wv", "id", Game.main.getPackageName()));
    }

    static DialogFragment popup() {
        for (Fragment f : Game.main.getFragmentManager().getFragments()) {
            // A pop-up being removed still sits in the manager for a moment; it must not be taken
            // for the current one.
            if (f instanceof PopupDialogFrame && !f.isRemoving()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void payGuardOnePayAtATimeRequiredFieldsCancelAndTheNoticeBeforePaying() throws Exception {
        Game.game();
        Orders orders = Orders.of(Game.server);
        // No user yet: the engine's pay is refused with a toast.
        EnginePayTest.engineOpensPay(6, "cp-0");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        LoginInfo user = Game.loginAsGuest();
        // A uid other than the logged-in user's is refused as a parameter error.
        pay(PaySteps.info(user.getUid() + "9", "6"));
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        PaymentInfo noRole = PaySteps.info(user.getUid(), "6");
        noRole.setRoleName("");
        // An empty role name fails at once, and no order is made.
        assertEquals(Collections.singletonList("fail:支付失败"), pay(noRole).got);
        assertTrue(orders.ids().isEmpty());

        PaySteps.Result closed = pay(PaySteps.info(user.getUid(), "6"));
        PaySteps.aMomentLater();
        PaySteps.view("wy_close_pay_iv").performClick();
        // Closing the dialog reports a cancel, not a failure.
        assertEquals(Collections.singletonList("fail:已取消支付"), closed.got);

        // With a notice set, the server asks for it before paying; the closed pay made order 0, so
        // this pay is order 1.
        orders.notice = "大额充值请确认";
        PaySteps.Result cancelled = pay(PaySteps.info(user.getUid(), "648"));
        PaySteps.choose(2);
        WebView notice = notice();
        assertEquals(Game.server.baseUrl() + "/pay/notice?order=" + orders.ids().get(1), shadowOf(notice).getLastLoadedUrl());
        PaySteps.leaveAndComeBack(Game.main, () -> { }); // the user leaves the game with the notice open, then cancels
        // The cancel still reaches the game after the game went to the background and came back.
        PaySteps.pageGoesTo(notice, "wysdk://pay_cancel");
        Game.waitFor(() -> !cancelled.got.isEmpty(), 3000);
        assertEquals(Collections.singletonList("fail:支付失败"), cancelled.got);

        PaySteps.Result paying = pay(PaySteps.info(user.getUid(), "648"));
        PaySteps.choose(2);
        // Continuing on the notice loads the pay page for this order.
        PaySteps.pageGoesTo(notice(), "wysdk://pay_continue");
        assertEquals(Game.server.baseUrl() + "/pay?order=" + orders.ids().get(2) + "&method=web_h5",
                shadowOf(PaySteps.payPage()).getLastLoadedUrl());
        // A second pay while one is open is refused with a toast, makes no order, and gives the
        // open pay no result.
        pay(PaySteps.info(user.getUid(), "6"));
        assertEquals("正在支付中，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(3, orders.ids().size());
        assertTrue(paying.got.isEmpty());
    }
}
