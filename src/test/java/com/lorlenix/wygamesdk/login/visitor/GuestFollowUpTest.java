package com.lorlenix.wygamesdk.login.visitor;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;

import gameserver.Accounts;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class GuestFollowUpTest {

    @Test
    public void askedToBindAPhoneTheGuestSaysNotAgainAndTheNextGuestLoginEndsWithoutAsking() throws Exception {
        // Auto-login is left at the server's default, under which the guest login starts without a
        // tap.
        Game.startServer();
        Accounts.of(Game.server).mobileAction = "0";
        Game.openLogin();
        Game.waitFor(() -> Game.permissionPrompt() != null, 10000);
        Game.answerPermissionPrompt(false);
        Game.waitFor(() -> Game.page() instanceof AskBindPhoneFragment, 10000);
        // The bind prompt holds the login result back.
        assertEquals(0, Game.loginResults());
        // Ticked before continuing, so the choice goes with this login.
        Game.click("wy_no_remind_again_ll");
        Game.click("wy_continue_login_btn");
        String uid = Game.waitForLoginResult(0, 5000).getString("uid");

        // the saved guest logs in again from the chooser: no bind-phone prompt within a day, the login ends
        Game.logout();
        Game.openLogin();
        Game.click("wy_other_login_way_iv");
        Game.click("wy_user_privacy_select_iv");
        Game.click("wy_visitor_login_iv");
        JSONObject again = Game.waitForLoginResult(1, 10000);
        assertNotNull(again);
        assertEquals(uid, again.getString("uid"));
        // No permission prompt, so the saved guest is reused and no new guest page appears.
        assertNull(Game.permissionPrompt());
        assertNull(Game.loginDialog());
    }
}
