package com.lorlenix.wygamesdk.login.fast;

import static com.lorlenix.wygamesdk.login.fast.FastLoginManagerTest.mobileData;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Game;

/** One-click login through Aliyun's number-authentication SDK (the app set up with "aliyun", which the chooser prefers). */
@RunWith(RobolectricTestRunner.class)
public class OneClickUtilsTest {

    @Test
    public void offMobileDataTheSdkRefusesThenOnMobileDataOneClickFromTheChooserReachesLoginResult() throws Exception {
        Game.startServer().autoLogin = "0";
        // Unlike phone(), the aliyun secret stays set and no operator is set, so the chooser uses
        // the aliyun one-click.
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13700137000");
        assertTrue(Game.openLogin() instanceof FirstLoginFragment);
        assertTrue(Game.view("wy_fast_login_ll").isShown());
        Game.click("wy_user_privacy_select_iv");

        mobileData(false);
        Game.click("wy_fast_login_iv");
        Game.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // The toast text is pinned exactly as the SDK builds it from the one-click error.
        assertEquals("\"msg\":\"蜂窝网络未开启或SIM卡不可用\"}，请使用其他方式登录", ShadowToast.getTextOfLatestToast());
        assertFalse(Game.server.calls.contains("/api/login_one_click"));

        mobileData(true);
        // the server refuses the token: a toast, the auth page closes, the chooser stays for another way
        String key = Game.server.oneClick.aliyunSecret;
        Game.server.oneClick.aliyunSecret = null;
        // Reset so only this attempt's logs are searched for quitLoginPage.
        ShadowLog.reset();
        Game.click("wy_fast_login_iv");
        assertTrue(Game.waitFor(() -> "未开通该一键登录方式".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // quitLoginPage in the helper's log shows that the auth page was closed.
        assertTrue(ShadowLog.getLogsForTag("PhoneNumberAuthHelper").stream().anyMatch(log -> "quitLoginPage".equals(log.msg)));
        assertTrue(Game.page() instanceof FirstLoginFragment);
        Game.server.oneClick.aliyunSecret = key;

        Game.click("wy_fast_login_iv");
        JSONObject result = Game.waitForLoginResult(0, 10000);
        List<AccountInfo> saved = Game.savedAccounts();
        assertEquals(1, saved.size());
        assertEquals("6", saved.get(0).getLoginType());
        assertEquals(saved.get(0).getUid(), result.getString("uid"));
        assertEquals(saved.get(0).getToken(), result.getString("token"));
        assertNull(Game.loginDialog());

        // After a logout, one-click again with another SIM reaches a second LoginResult for that number.
        Game.logout();
        // A new number, so the server makes a different account.
        shadowOf(tm).setLine1Number("13700137001");
        Game.openLogin();
        // After a logout the dialog offers the saved accounts; this link leads back to the
        // chooser.
        Game.click("wy_other_login_way_iv");
        assertTrue(Game.page() instanceof FirstLoginFragment);
        Game.agree();
        Game.click("wy_fast_login_iv");
        JSONObject again = Game.waitForLoginResult(1, 10000);
        assertNotEquals(result.getString("uid"), again.getString("uid"));
        assertEquals(2, Game.savedAccounts().size());
        // The newest account comes first in the saved list.
        assertEquals(again.getString("uid"), Game.savedAccounts().get(0).getUid());
    }
}
