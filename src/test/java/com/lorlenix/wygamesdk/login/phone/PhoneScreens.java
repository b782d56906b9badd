package com.lorlenix.wygamesdk.login.phone;

import android.app.Fragment;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;

import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

/** Steps shared by the tests of the phone, password, real-name and privacy pages of the login dialog. */
public final class PhoneScreens {

    private PhoneScreens() {
    }

    /** Waits until the page on top of the login dialog is of this class; returns it, or null. */
    public static <T extends Fragment> T waitForPage(Class<T> type) throws InterruptedException {
        // Waits for the page's view too, so callers can type and click as soon as this returns.
        Game.waitFor(() -> type.isInstance(Game.page()) && Game.page().getView() != null, 10000);
        // After a timeout the page may be of another class; null is returned rather than a failed
        // cast.
        return type.isInstance(Game.page()) ? type.cast(Game.page()) : null;
    }

    /** The engine opens the login on a game whose server does not log guests in by itself; the chooser's agreement is ticked. */
    public static void openChooser() throws Exception {
        Game.startServer().autoLogin = "0";
        Game.openLogin();
        waitForPage(FirstLoginFragment.class);
        // Skipped when consent is already stored, so the box is not tapped a second time.
        if (!SdkConfig.privacyAgreed) {
            Game.click("wy_user_privacy_select_iv");
        }
    }

    /** From the chooser, the user opens the phone login and has a code sent to this phone. */
    public static PhoneLoginFragment phoneLoginWithCode(String mobile) throws Exception {
        Game.click("wy_mobile_login_iv");
        PhoneLoginFragment page = waitForPage(PhoneLoginFragment.class);
        Game.type("wy_phone_num_et", mobile);
        tapForToast("wy_get_verification_code_btn");
        return page;
    }

    /** The user taps and reads the message the tap brings (the check's, or the server answer's). */
    public static String tapForToast(String id) throws InterruptedException {
        // Clears earlier toasts, so the wait below sees only this tap's toast; an old one would
        // end the wait at once.
        ShadowToast.reset();
        Game.click(id);
        // Gives up after 10 s; a tap that brings no toast then returns null.
        Game.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }
}
