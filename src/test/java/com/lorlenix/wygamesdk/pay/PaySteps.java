package com.lorlenix.wygamesdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Game;

/** What the user does on the pay screens, and the game's side of a pay. */
public final class PaySteps {

    /** The game's pay callback: records what the SDK hands it. */
    public static final class Result implements IResult<String> {
        /**
         * Every result in arrival order, as "success:" or "fail:" plus the SDK's text.
         */
        public final List<String> got = new ArrayList<>();
        /**
         * The game's own callback to pass results on to; null when the test has none.
         */
        final IResult<String> game;

        public Result(IResult<String> game) {
            this.game = game;
        }

        @Override
        public void onSuccess(String s) {
            got.add("success:" + s);
            if (game != null) {
                game.onSuccess(s);
            }
        }

        @Override
        public void onFail(String s) {
            got.add("fail:" + s);
            if (game != null) {
                game.onFail(s);
            }
        }
    }

    private PaySteps() {
    }

    /** A moment later: the SDK takes a second tap (or pay call) within 1 s for a double click. */
    public static void aMomentLater() throws InterruptedException {
        // Real time has to pass for the 1 s window; the further 1100 ms through Game.waitFor adds
        // margin.
        Thread.sleep(1000);
        Game.waitFor(() -> false, 1100);
    }

    public static PaymentInfo info(String uid, String amount) {
        PaymentInfo p = new PaymentInfo();
        p.setUid(uid);
        p.setOrderAmount(amount);
        p.setServerId("7");
        p.setServerName("七区");
        p.setRoleId("99");
        p.setRoleName("勇者");
        p.setRoleLevel("12");
        p.setSubject("元宝");
        // The game's bill number follows the amount, e.g. amount "6" gives "cp-6".
        p.setCpBillNo("cp-" + amount);
        return p;
    }

    /** A view of the pay dialog now showing, once it is there. */
    public static View view(String id) throws InterruptedException {
        int res = SdkUtils.getResourceId(id, "id");
        Game.waitFor(() -> PayDialogFrame.instance != null && PayDialogFrame.instance.getDialog() != null
                && PayDialogFrame.instance.getDialog().findViewById(res) != null, 10000);
        // Null when nothing shows within 10 s.
        return PayDialogFrame.instance == null || PayDialogFrame.instance.getDialog() == null ? null
                : PayDialogFrame.instance.getDialog().findViewById(res);
    }

    public static WebView payPage() throws InterruptedException {
        return (WebView) view("wy_pay_wv");
    }

    /** Picks a pay method of the list and taps "continue". */
    public static void choose(int method) throws InterruptedException {
        ListView list = (ListView) view("wy_pay_list_view");
        // The list builds its rows only when asked, so getChildAt(method) needs them populated;
        // method is the row position.
        shadowOf(list).populateItems();
        list.getChildAt(method).performClick();
        // Without the pause the "continue" tap comes within 1 s of the row tap and counts as a
        // double click.
        aMomentLater();
        view("wy_continue_pay_btn").performClick();
    }

    /** The pay page goes to this URL (a link tapped or a redirect), as the WebView would ask its client. */
    public static void pageGoesTo(WebView page, String url) {
        // Calls the page's client directly; whether it took the URL over is not checked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** The user leaves the game for another app, does what is given there, and comes back. */
    public static void leaveAndComeBack(Activity game, Runnable elsewhere) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
        // The process reads as background before the pause and stop, so the SDK sees the game
        // left.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(app));
        in.callActivityOnPause(game);
        in.callActivityOnStop(game);
        elsewhere.run();
        // Foreground again before restart, start and resume, so the SDK sees the game back when it
        // resumes.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        in.callActivityOnRestart(game);
        in.callActivityOnStart(game);
        in.callActivityOnResume(game);
    }

    /** Waits for the game's result (the status page polls every 2 s and counts down). */
    public static List<String> waitForResult(Result result) throws InterruptedException {
        // 20 s leaves room for several 2 s polls and the countdown.
        Game.waitFor(() -> !result.got.isEmpty(), 20000);
        return result.got;
    }
}
