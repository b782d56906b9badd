package com.lorlenix.wygamesdk.login;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;

import gameserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {

    /** Types into the account page and taps its button; returns the toast the page shows. */
    static String submit(String account, String password) throws Exception {
        Game.type("wk_account_et", account);
        Game.type("wy_pwd_et", password);
        Game.click("wy_register_or_login_btn");
        // A fixed wait, since a refusal brings nothing to wait for except the toast.
        Game.waitFor(() -> false, 2000);
        // Every refusal keeps the account page open.
        assertTrue(Game.page() instanceof WyAccountRegisterOrLoginFragment);
        return Game.toast();
    }

    @Test
    public void checksOnTheChooserAndAccountPageAndTheServersRefusals() throws Exception {
        Game.startServer().autoLogin = "0";
        Game.openLogin();
        Game.click("wk_account_login_iv");
        assertEquals("请先阅读并勾选同意用户协议和隐私政策", Game.toast());
        assertTrue(Game.page() instanceof FirstLoginFragment);
        Game.click("wy_user_privacy_select_iv");
        Game.click("wk_account_login_iv");
        Game.waitFor(() -> Game.page() instanceof WyAccountRegisterOrLoginFragment, 3000);

        String badAccount = "请输入4-20位由字母、数字或下划线组成的账号";
        // An empty account and one with a space get the same format message.
        assertEquals(badAccount, submit("", "secret123"));
        assertEquals(badAccount, submit("a b", "secret123"));
        assertEquals("请输入密码", submit("player_03", ""));
        assertEquals("密码长度不能少于6位", submit("player_03", "123"));
        // Well-formed input reaches the server, which refuses an account it does not know.
        assertEquals("账号不存在", submit("player_03", "secret123"));
        assertEquals(0, Game.loginResults());

        Game.click("wy_register_account_tv");
        Game.type("wk_account_et", "player_03");
        Game.type("wy_pwd_et", "secret123");
        Game.click("wy_register_or_login_btn");
        String uid = Game.waitForLoginResult(0, 10000).getString("uid");

        // the saved token is no longer the server's: the automatic login is refused, the saved accounts are offered
        Accounts.of(Game.server).endSession(uid);
        Game.openLogin();
        Game.waitFor(() -> Game.page() != null, 5000);
        assertEquals("登录已失效，请重新登录", Game.toast());
        assertTrue(Game.page() instanceof SwitchLoggedinAccountFragment);
        // Still 1, from the registration; the refused automatic login adds no LoginResult.
        assertEquals(1, Game.loginResults());

        // a wrong password is refused with the server's message and the page stays
        Game.click("wy_other_login_way_iv");
        // The agreement box has to be ticked again on the new chooser.
        Game.click("wy_user_privacy_select_iv");
        Game.click("wk_account_login_iv");
        Game.waitFor(() -> Game.page() instanceof WyAccountRegisterOrLoginFragment, 3000);
        assertEquals("密码错误", submit("player_03", "wrong123"));
        assertEquals(1, Game.loginResults());
    }
}
