package com.ptdxsmall.xxgame.wxapi;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

/** WeChat login from the chooser: the real SDK's request, WeChat's answer to WXEntryActivity, the engine's LoginResult. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Test
    public void aNewWechatUserGetsANewAccountAndTheSameCodesUserLogsInAgain() throws Exception {
        Game.startServer().autoLogin = "0";
        WechatSteps.install();
        JSONObject alice = WechatSteps.wechatLogin("code-alice");
        // The saved account from a WeChat login carries login type "5".
        assertEquals("5", Game.savedAccounts().get(0).getLoginType());
        JSONObject bob = WechatSteps.wechatLogin("code-bob");
        assertNotEquals(alice.getString("uid"), bob.getString("uid"));
        JSONObject aliceAgain = WechatSteps.wechatLogin("code-alice");
        assertEquals(alice.getString("uid"), aliceAgain.getString("uid"));
        // The same user gets a fresh token on each login.
        assertNotEquals(alice.getString("token"), aliceAgain.getString("token"));
        // Alice's second login updates her saved account instead of adding a third.
        assertEquals(2, Game.savedAccounts().size());
    }
}
