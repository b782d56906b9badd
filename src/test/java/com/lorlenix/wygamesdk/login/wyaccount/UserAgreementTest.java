package com.lorlenix.wygamesdk.login.wyaccount;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

    /** The user opens a link of the chooser and reads the text the server's config points at, then goes back. */
    private static void read(String link, String title, String text) throws Exception {
        Game.click(link);
        PhoneScreens.waitForPage(UserAgreementFragment.class);
        assertEquals(title, Game.text("wy_user_agreement_title_tv"));
        Game.waitFor(() -> Game.text("wy_user_agreement_tv").length() > 0, 10000);
        assertEquals(text, Game.text("wy_user_agreement_tv"));
        Game.click("wy_back_login_btn");
        assertNotNull(PhoneScreens.waitForPage(FirstLoginFragment.class));
    }

    @Test
    public void agreementAndPrivacyLinksShowTheServersTexts() throws Exception {
        PhoneScreens.openChooser();
        // The test server answers each text with its file name and the app id.
        read("wy_user_agreement_select_tv", "用户协议", "《agreement.txt》 " + Game.appId());
        read("wy_user_privacy_select_tv", "隐私政策", "《privacy.txt》 " + Game.appId());
    }
}
