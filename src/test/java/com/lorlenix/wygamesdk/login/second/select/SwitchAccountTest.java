package com.lorlenix.wygamesdk.login.second.select;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    /** The rows of the saved-accounts list the user opened, by account name. */
    static List<View> rows() throws InterruptedException {
        Game.waitFor(() -> false, 200);
        // The list is a PopupWindow, not part of the dialog's page, so it is looked up from the
        // application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Each child of the popup's content view is taken as one account row.
        ViewGroup list = (ViewGroup) popup.getContentView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String name(View row) {
        // String.valueOf gives "null" for a missing text instead of throwing.
        return String.valueOf(((TextView) row.findViewById(Game.id("wy_logged_in_account_tv"))).getText());
    }

    static View row(String account) throws InterruptedException {
        for (View row : rows()) {
            if (account.equals(name(row))) {
                return row;
            }
        }
        // Null when no row shows this name, so a caller clicking it then fails.
        return null;
    }

    @Test
    public void addAnotherAccountThenSwitchToTheSavedGuestAndDeleteTheOther() throws Exception {
        LoginInfo guest = Game.loginAsGuest();
        // The guest name is generated, so it is read from the saved accounts.
        String guestName = Game.savedAccounts().get(0).getAccount();

        // add another: the switch page's other login way, account register
        Game.logout();
        Game.openLogin();
        // With a saved account, the login opens on the switch page instead of the chooser.
        assertTrue(Game.page() instanceof SwitchLoggedinAccountFragment);
        assertEquals(guestName, Game.text("xx_account_tv"));
        Game.click("wy_other_login_way_iv");
        assertTrue(Game.page() instanceof FirstLoginFragment);
        // Back from the chooser returns to the switch page.
        Game.click("wy_back_iv");
        assertTrue(Game.page() instanceof SwitchLoggedinAccountFragment);
        Game.click("wy_other_login_way_iv");
        // The agreement box is ticked before a login option is taken.
        Game.click("wy_user_privacy_select_iv");
        Game.click("wk_account_login_iv");
        Game.waitFor(() -> Game.page() instanceof WyAccountRegisterOrLoginFragment, 3000);
        Game.click("wy_register_account_tv");
        Game.type("wk_account_et", "player_02");
        Game.type("wy_pwd_et", "secret123");
        Game.click("wy_register_or_login_btn");
        // Index 1 is the second login result; the guest's was index 0.
        JSONObject other = Game.waitForLoginResult(1, 10000);
        assertNotEquals(guest.getUid(), other.getString("uid"));

        // switch back to the guest from the saved accounts
        Game.logout();
        Game.openLogin();
        // The switch page now shows the most recently logged-in account.
        assertEquals("player_02", Game.text("xx_account_tv"));
        Game.click("wy_switch_account_ll");
        assertEquals(2, rows().size());
        // Choosing a row only changes the shown account; the login starts with the button.
        row(guestName).performClick();
        assertEquals(guestName, Game.text("xx_account_tv"));
        Game.click("wy_login_btn");
        JSONObject back = Game.waitForLoginResult(2, 10000);
        assertEquals(guest.getUid(), back.getString("uid"));

        // delete the other account from the list
        Game.logout();
        Game.openLogin();
        assertEquals(guestName, Game.text("xx_account_tv"));
        Game.click("wy_switch_account_ll");
        // Each row has its own delete button, found inside that row.
        row("player_02").findViewById(Game.id("wy_clear_btn")).performClick();
        List<AccountInfo> saved = Game.savedAccounts();
        assertEquals(1, saved.size());
        assertEquals(guestName, saved.get(0).getAccount());
        // The rows are read again after the delete, and the popup shows only one.
        assertEquals(1, rows().size());
    }
}
