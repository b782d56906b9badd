package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Test
    public void customerServicePageCallsTheServersContactsAndHidesTheCheckPage() throws Exception {
        PhoneScreens.openChooser();
        Game.click("wy_forget_pwd_contact_customer");
        PhoneScreens.waitForPage(ForgetPwdFragment.class);
        // The contact number and hotline come from the server's config.
        assertTrue(Game.text("wy_please_call_customer_q_tv").endsWith("800000000"));
        assertTrue(Game.text("wy_please_call_customer_phone_tv").endsWith("400-000-0000"));
        Game.click("wy_please_call_customer_phone_tv");
        // The phone link opens the dialler on the hotline; nothing is called.
        Intent dial = shadowOf(Game.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        Game.click("wy_please_call_customer_q_tv");
        // The other number opens a chat link by URI.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1",
                shadowOf(Game.main).getNextStartedActivity().getDataString());
        Game.click("wy_contact_customer");
        // This page is started from the application context, so it is read there and not from the
        // activity.
        assertEquals(Game.server.baseUrl() + "/service",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // three quick taps on the icon open the check page with the server's init values
        for (int i = 0; i < 3; i++) {
            Game.view("wy_customer_icon_iv").performClick();
        }
        PhoneScreens.waitForPage(WyCheckInfoFragment.class);
        // The check page shows the init answer's values, here the run environment.
        assertTrue(Game.text("wy_check_info_tv").contains("run_env：prod"));
        Game.click("wy_close_check_info_tv");
        // Closing returns to the customer-service page, not the chooser.
        PhoneScreens.waitForPage(ForgetPwdFragment.class);
        Game.click("wy_back_login_btn");
        assertNotNull(PhoneScreens.waitForPage(FirstLoginFragment.class));
    }
}
