package com.lorlenix.wygamesdk.login.fast;

import static com.lorlenix.wygamesdk.login.fast.FastLoginManagerTest.closed;
import static com.lorlenix.wygamesdk.login.fast.FastLoginManagerTest.mobileData;
import static com.lorlenix.wygamesdk.login.fast.FastLoginManagerTest.openAuthPage;
import static com.lorlenix.wygamesdk.login.fast.FastLoginManagerTest.phone;
import static com.lorlenix.wygamesdk.login.fast.FastLoginManagerTest.tap;
import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.tencent.tendinsv.view.NSVOneKeyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

/** Tencent one-click: what stops it, what the carrier and the server refuse (a fresh game: no account saved). */
@RunWith(RobolectricTestRunner.class)
public class FastLoginFailuresTest {

    @Test
    public void untickedBoxesCancelCarrierFailureAndRefusedTokenLeaveTheChooserOpen() throws Exception {
        phone("13900139000");
        Game.openLogin();
        // the chooser's agreement box is not ticked: no auth page
        assertNull(openAuthPage());
        assertEquals("请先阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        Game.click("wy_user_privacy_select_iv");

        // the user leaves the auth page
        ActivityController<NSVOneKeyActivity> page = openAuthPage();
        tap(page, "tendinsv_view_navigationbar_back_root");
        // Leaving the page gives no login. closed() also takes the finished page down.
        closed(page);

        // the auth page's own box unticked: a toast, no login
        ActivityController<NSVOneKeyActivity> again = openAuthPage();
        // The auth page's box starts ticked, so one tap unticks it.
        tap(again, "tendinsv_view_privacy_checkbox");
        tap(again, "tendinsv_view_bt_one_key_login");
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        assertFalse(again.get().isFinishing());

        // off mobile data the carrier gives no token (China Mobile 102103)
        tap(again, "tendinsv_view_privacy_checkbox");
        mobileData(false);
        tap(again, "tendinsv_view_bt_one_key_login");
        Game.waitFor(() -> again.get().isFinishing(), 5000);
        closed(again);
        assertEquals("登录失败,数据网络未开启", ShadowToast.getTextOfLatestToast());
        assertFalse(Game.server.calls.contains("/api/login_one_click"));

        // the server refuses a token the SDK made with a key that is not the app's
        mobileData(true);
        // The server now checks the token with a different key from the one the SDK uses.
        Game.server.oneClick.qcloudSecret = "qcloud-another-key";
        ActivityController<NSVOneKeyActivity> last = openAuthPage();
        tap(last, "tendinsv_view_bt_one_key_login");
        Game.waitFor(() -> Game.server.calls.contains("/api/login_one_click"), 5000);
        Game.waitFor(() -> "一键登录凭证无效，请使用其他方式登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("一键登录凭证无效，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        closed(last);

        // After all four tries the chooser is still shown, with no LoginResult and no saved
        // account.
        assertTrue(Game.page() instanceof FirstLoginFragment);
        assertEquals(0, Game.loginResults());
        assertTrue(Game.savedAccounts().isEmpty());
    }
}
