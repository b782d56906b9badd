package com.lorlenix.wygamesdk.login.wyaccount;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.login.phone.PhoneScreens;
import com.lorlenix.wygamesdk.result.IResult;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    /**
     * Each callback adds one entry prefixed ok or fail, so both order and outcome are checked.
     */
    private final List<String> results = new ArrayList<>();

    private void showPrivacyPolicy(MainActivity game) {
        WyGame.showPrivacyPolicy(game, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                results.add("ok " + message);
            }

            @Override
            public void onFail(String message) {
                results.add("fail " + message);
            }
        });
    }

    @Test
    public void agreeReachesTheCallbackAndIsRemembered() throws Exception {
        // Consent starts unstored, so the first call shows the page.
        Game.startServer();
        MainActivity game = Game.startGame();
        showPrivacyPolicy(game);
        PhoneScreens.waitForPage(WyPrivacyPolicyFragment.class);
        assertTrue(Game.text("wy_user_agreement_tv").contains("《用户协议》和《隐私政策》"));
        Game.click("wy_privacy_policy_consent_btn");
        // The answer arrives on the tap itself, with no wait.
        assertEquals("ok 用户同意隐私协议", results.get(0));
        assertNull(Game.page());
        // asked again, the SDK answers from the stored consent without a page
        showPrivacyPolicy(game);
        // A second success in a second entry, and no page opens.
        assertEquals("ok 用户同意隐私协议", results.get(1));
        assertNull(Game.page());
    }
}
