package com.lorlenix.wygamesdk.common;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class LogoutReloginTest {

    @Test
    public void engineLogoutEndsTheSessionAndTheNextLoginOffersTheSavedAccount() throws Exception {
        LoginInfo login = Game.loginAsGuest();

        Game.logout();
        assertEquals("已退出登录", Game.toast());
        assertEquals("", SdkConfig.uid);
        assertEquals("", SdkConfig.token);
        // The last message to the engine must be the logout. Element 1 is the method name and
        // element 2 the JSON payload.
        String[] told = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("CallScriptFunc", told[1]);
        assertEquals("logout", new JSONObject(told[2]).getString("callback"));

        Game.openLogin();
        // Because an account is saved, the login opens on the switch page, showing the first saved
        // account.
        assertTrue(Game.page() instanceof SwitchLoggedinAccountFragment);
        assertEquals(Game.savedAccounts().get(0).getAccount(), Game.text("xx_account_tv"));
        Game.click("wy_login_btn");
        JSONObject again = Game.waitForLoginResult(1, 10000);
        // Logging in again must give back the same uid as the earlier guest login.
        assertEquals(login.getUid(), again.getString("uid"));
        assertEquals(again.getString("uid"), SdkConfig.uid);
    }
}
