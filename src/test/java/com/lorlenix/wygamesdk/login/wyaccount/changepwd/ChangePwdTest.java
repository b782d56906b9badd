package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.phone.PhoneScreens;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;

import gameserver.Phones;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {

    /** The user logs in with this account and, in the float ball's user centre, follows the change-password link. */
    static String loginAndOpenChangePassword(String name, String password) throws Exception {
        PhoneScreens.openChooser();
        // The account is created on the test server before the login, with no phone.
        Phones.of(Game.server).addAccount(name, password, "");
        Game.click("wk_account_login_iv");
        PhoneScreens.waitForPage(WyAccountRegisterOrLoginFragment.class);
        Game.type("wk_account_et", name);
        Game.type("wy_pwd_et", password);
        Game.click("wy_register_or_login_btn");
        String uid = Game.waitForLoginResult(0, 10000).getString("uid");

        // the user centre's change-password link (wysdk://change_password in FloatBallSidebarFrameLayout)
        WyGameHandler.showChangePassword(false);
        PhoneScreens.waitForPage(ChangePwdFragment.class);
        return uid;
    }

    @Test
    public void changeThePasswordThenLogInWithIt() throws Exception {
        String uid = loginAndOpenChangePassword("player03", "oldpass3");
        assertEquals("player03", Game.text("wy_account_tv"));
        Game.type("wy_old_pwd_tv", "oldpass3");
        Game.type("wy_new_pwd_tv", "newpass3");
        Game.click("wy_finish_btn");
        // logged out, the SDK opens the switch-account page with the saved account and its new password
        PhoneScreens.waitForPage(SwitchLoggedinAccountFragment.class);
        // A plain tap logs in, because the saved account carries the new password and nothing is
        // typed.
        Game.click("wy_login_btn");
        JSONObject result = Game.waitForLoginResult(1, 10000);
        // The same account comes back, as the second login result.
        assertEquals(uid, result.getString("uid"));
    }
}
