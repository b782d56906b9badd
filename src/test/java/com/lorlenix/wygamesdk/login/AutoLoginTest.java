package com.lorlenix.wygamesdk.login;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.telvotec.x3dgame.lib.PlatformHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void theNextLoginLogsTheLastSavedAccountInWithItsTokenWithoutAskingTheUser() throws Exception {
        LoginInfo first = Game.loginAsGuest();
        // Cleared so the checks below see only the requests of the second login.
        Game.server.calls.clear();

        PlatformHelper.openLogin();
        Game.waitFor(() -> Game.loginDialog() != null, 500);
        assertNotNull(Game.loginDialog());
        // No page inside the dialog: the saved account logs in without any input.
        assertNull(Game.page());
        JSONObject again = Game.waitForLoginResult(1, 10000);
        assertTrue(Game.server.calls.contains("/api/login_token"));
        assertFalse(Game.server.calls.contains("/api/login_guest"));
        assertEquals(first.getUid(), again.getString("uid"));
        // The server issues a fresh token, and it replaces the saved one.
        assertNotEquals(first.getToken(), again.getString("token"));
        assertEquals(again.getString("token"), Game.savedAccounts().get(0).getToken());
        assertNull(Game.loginDialog());
    }
}
