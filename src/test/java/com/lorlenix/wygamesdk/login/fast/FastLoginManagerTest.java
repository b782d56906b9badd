package com.lorlenix.wygamesdk.login.fast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.tencent.tendinsv.view.NSVOneKeyActivity;

import gameserver.Accounts;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import testsupport.Game;

/** One-click login through Tencent's number-verification SDK (the app set up with "qcloud" only). */
@RunWith(RobolectricTestRunner.class)
public class FastLoginManagerTest {

    /** The phone: a China Mobile SIM with this number, on mobile data; the app is set up with Tencent's one-click only. */
    static void phone(String number) throws Exception {
        Game.startServer().autoLogin = "0";
        // The aliyun secret is cleared, so only the qcloud one-click is set up.
        Game.server.oneClick.aliyunSecret = null;
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
        shadowOf(tm).setSimOperator("46000");
    }

    static void mobileData(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Always connected; only the type changes: mobile when on, Wi-Fi when off.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The user taps one-click on the chooser; Android starts the auth page the SDK opens (null if none). */
    static ActivityController<NSVOneKeyActivity> openAuthPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Game.click("wy_fast_login_iv");
        // peek leaves the intent in place for the get below. The wait ends as soon as any activity
        // is started.
        Game.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(NSVOneKeyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NSVOneKeyActivity> page = Robolectric.buildActivity(NSVOneKeyActivity.class, intent).setup();
        // 200 ms for the page's own setup to run.
        Game.waitFor(() -> false, 200);
        return page;
    }

    static void tap(ActivityController<NSVOneKeyActivity> page, String id) throws InterruptedException {
        page.get().findViewById(Game.id(id)).performClick();
        Game.waitFor(() -> false, 100);
    }

    /** Android ends the page once it has finished. */
    static void closed(ActivityController<NSVOneKeyActivity> page) {
        assertTrue(page.get().isFinishing());
        // A finishing activity is not ended by Robolectric, so the controller takes it through
        // pause, stop and destroy.
        page.pause().stop().destroy();
    }

    @Test
    public void oneClickFromTheChooserThroughTheAuthPageShowsRealNameThenReachesLoginResult() throws Exception {
        phone("13800138000");
        // realNameAction "0" makes the server require the real-name page after this login.
        Accounts.of(Game.server).realNameAction = "0";
        assertTrue(Game.openLogin() instanceof FirstLoginFragment);
        assertTrue(Game.view("wy_fast_login_ll").isShown());
        Game.click("wy_user_privacy_select_iv");

        ActivityController<NSVOneKeyActivity> page = openAuthPage();
        // The number is masked to its first 3 and last 4 digits: 13800138000 shows as 138****8000.
        assertEquals("138****8000", ((TextView) page.get().findViewById(Game.id("tendinsv_view_tv_per_code"))).getText().toString());
        tap(page, "tendinsv_view_bt_one_key_login");
        Game.waitFor(() -> Game.page() instanceof RealNameFragment, 10000);
        assertTrue(Game.page() instanceof RealNameFragment);
        closed(page);
        // No LoginResult is sent until the real-name page is closed.
        assertEquals(0, Game.loginResults());

        Game.click("wy_close_real_name_btn");
        JSONObject result = Game.waitForLoginResult(0, 5000);
        List<AccountInfo> saved = Game.savedAccounts();
        assertEquals(1, saved.size());
        // A one-click login saves the account with login type "6".
        assertEquals("6", saved.get(0).getLoginType());
        assertEquals(saved.get(0).getUid(), result.getString("uid"));
        assertEquals(saved.get(0).getToken(), result.getString("token"));
        assertTrue(Accounts.of(Game.server).exists(result.getString("uid")));
        assertNull(Game.loginDialog());
    }
}
