package com.lorlenix.wygamesdk.login.phone;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import gameserver.Phones;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void phoneAndSmsCodeLoginReachesTheEngine() throws Exception {
        PhoneScreens.openChooser();
        PhoneScreens.phoneLoginWithCode("13800138000");
        // Right after the code is sent, the button shows a 60-second countdown and stays disabled.
        assertEquals("60", Game.text("wy_get_verification_code_btn"));
        assertFalse(Game.view("wy_get_verification_code_btn").isEnabled());
        // The code is read from the test server, as the user would read it from the SMS.
        Game.type("wy_verification_code_et", Phones.of(Game.server).lastCode("13800138000"));
        Game.click("wy_login_btn");
        JSONObject result = Game.waitForLoginResult(0, 10000);
        assertEquals(Phones.of(Game.server).uidOf("13800138000"), result.getString("uid"));
        // No page is left on top, so the login dialog has closed.
        assertNull(Game.page());
        AccountInfo saved = Game.savedAccounts().get(0);
        assertEquals(result.getString("uid"), saved.getUid());
        // Login type "3" marks a phone login, where a guest is saved as "0" and an account as "1".
        assertEquals("3", saved.getLoginType());
    }
}
