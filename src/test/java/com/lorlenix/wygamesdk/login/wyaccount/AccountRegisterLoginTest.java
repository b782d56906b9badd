package com.lorlenix.wygamesdk.login.wyaccount;

import static org.junit.Assert.*;

import android.view.View;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.utils.EncryptUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterLoginTest {

    /** From the chooser: tick the agreement box and take the account option. */
    static void openAccountPage() throws Exception {
        assertTrue(Game.page() instanceof FirstLoginFragment);
        Game.click("wy_user_privacy_select_iv");
        Game.click("wk_account_login_iv");
        Game.waitFor(() -> Game.page() instanceof WyAccountRegisterOrLoginFragment, 3000);
    }

    /** Types the account and password and taps the page's button; waits out the SDK's delay. */
    static void submit(String account, String password) throws Exception {
        Game.type("wk_account_et", account);
        Game.type("wy_pwd_et", password);
        Game.click("wy_register_or_login_btn");
        Game.waitFor(() -> false, 2000);
    }

    @Test
    public void registerAnAccountThenLogInWithItAfterLogout() throws Exception {
        Game.startServer().autoLogin = "0";
        Game.openLogin();
        openAccountPage();
        // Back from the account page returns to the chooser, and the account option is taken again
        // without a second tick.
        Game.click("wy_back_iv");
        assertTrue(Game.page() instanceof FirstLoginFragment);
        Game.click("wk_account_login_iv");
        Game.waitFor(() -> Game.page() instanceof WyAccountRegisterOrLoginFragment, 3000);
        // The page opens in login mode; this link switches it to register, as the button label
        // shows.
        Game.click("wy_register_account_tv");
        assertEquals("注册", Game.text("wy_register_or_login_btn"));
        submit("player_01", "secret123");
        JSONObject registered = Game.waitForLoginResult(0, 10000);
        AccountInfo saved = Game.savedAccounts().get(0);
        assertEquals("player_01", saved.getAccount());
        // "1" marks an account login.
        assertEquals("1", saved.getLoginType());
        // The password is saved in its EncryptUtils form, not as typed.
        assertEquals(EncryptUtils.encrypt("secret123"), saved.getPwd());
        assertEquals(saved.getUid(), registered.getString("uid"));

        Game.logout();
        Game.openLogin();
        assertTrue(Game.page() instanceof SwitchLoggedinAccountFragment);
        // A saved account opens the switch page; the other login way leads back to the chooser.
        Game.click("wy_other_login_way_iv");
        openAccountPage();
        // With a saved account, the page opens in login mode.
        assertEquals("登录", Game.text("wy_register_or_login_btn"));
        // the saved account is offered in the account field and its drop-down
        assertEquals("player_01", Game.text("wk_account_et"));
        assertEquals(View.VISIBLE, Game.view("wy_drop_down_iv").getVisibility());
        submit("player_01", "secret123");
        JSONObject login = Game.waitForLoginResult(1, 10000);
        assertEquals(registered.getString("uid"), login.getString("uid"));
        // Each login gets a fresh token, and the saved account keeps the newest one.
        assertNotEquals(registered.getString("token"), login.getString("token"));
        assertEquals(login.getString("token"), Game.savedAccounts().get(0).getToken());
    }
}
