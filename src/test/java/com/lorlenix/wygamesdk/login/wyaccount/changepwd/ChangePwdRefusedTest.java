package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.phone.PhoneScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdRefusedTest {

    @Test
    public void shortAndWrongOldPasswordsAreRefused() throws Exception {
        ChangePwdTest.loginAndOpenChangePassword("player04", "oldpass4");
        // the page's own check; nothing is sent
        Game.type("wy_old_pwd_tv", "oldpass4");
        // Five characters, one under the six-character minimum.
        Game.type("wy_new_pwd_tv", "short");
        // Counted before the tap, because the local refusal must send nothing.
        int calls = Game.server.calls.size();
        assertEquals("密码长度不能少于6位", PhoneScreens.tapForToast("wy_finish_btn"));
        assertEquals(calls, Game.server.calls.size());
        // the server's check
        Game.type("wy_old_pwd_tv", "notmine4");
        Game.type("wy_new_pwd_tv", "newpass4");
        assertEquals("原密码错误", PhoneScreens.tapForToast("wy_finish_btn"));
        // The page stays open after the refusal.
        assertTrue(Game.page() instanceof ChangePwdFragment);
        // Only the first login's result, so the refusals start no new login.
        assertEquals(1, Game.loginResults());
    }
}
