package com.lorlenix.wygamesdk.common;

import static org.junit.Assert.*;

import android.widget.Button;

import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void privacyPolicyAskedOnceThenAnsweredAtOnceForAnAgreedUser() throws Exception {
        Game.startServer();
        MainActivity game = Game.startGame();
        List<String> answers = new ArrayList<>();
        IResult<String> result = new IResult<String>() {
            @Override
            public void onSuccess(String data) {
                answers.add(data);
            }

            @Override
            public void onFail(String error) {
                answers.add("fail " + error);
            }
        };
        WyGame.showPrivacyPolicy(game, result);
        // The condition never holds, so this only lets 500 ms pass while the dialog shows.
        Game.waitFor(() -> false, 500);
        assertTrue(LoginViewDialogFrame.sShowing);
        Button consent = LoginViewDialogFrame.get().getDialog().findViewById(
                SdkUtils.getResourceId("wy_privacy_policy_consent_btn", "id"));
        consent.performClick();
        Game.waitFor(() -> false, 500);
        // Consent is reported exactly once through onSuccess, and the dialog closes.
        assertEquals("[用户同意隐私协议]", answers.toString());
        assertFalse(LoginViewDialogFrame.sShowing);

        // Once the user has agreed, the answer comes at once without the dialog, so no wait is
        // needed before the check.
        WyGame.showPrivacyPolicy(game, result);
        assertEquals("[用户同意隐私协议, 用户同意隐私协议]", answers.toString());
        assertFalse(LoginViewDialogFrame.sShowing);
    }
}
