package com.lorlenix.wygamesdk.fusion;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.result.IResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class FusionLoginTest {

    @Test
    public void theAccountOfAFusionLoginLogsInAgainFromTheSwitchPage() throws Exception {
        // Only the game is started; the fusion login below creates the account.
        Game.game();
        final LoginInfo[] fusion = new LoginInfo[1];
        WyGame.fusionSdkLogin("channel", "device", "product", "game", null, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                fusion[0] = result;
            }

            @Override
            public void onFail(String msg) {
            }
        });
        assertTrue(Game.waitFor(() -> fusion[0] != null, 10000));

        // the saved account logs in by itself, then after a logout the user picks it on the switch page
        Game.openLogin();
        // The account saved by the fusion login logs in by itself and gives the first login
        // result.
        Game.waitForLoginResult(0, 10000);
        Game.logout();
        // After logout, login opens on the switch page, and its button must log in the same fusion
        // uid.
        assertTrue(Game.openLogin() instanceof SwitchLoggedinAccountFragment);
        Game.click("wy_login_btn");
        assertEquals(fusion[0].getUid(), Game.waitForLoginResult(1, 10000).getString("uid"));
    }
}
