package com.ptdxsmall.xxgame.wxapi;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class WechatNotInstalledTest {

    @Test
    public void wechatNotInstalledShowsTheCodesMessage() throws Exception {
        Game.startServer().autoLogin = "0";
        // WechatSteps.install() is not called here, so WeChat counts as not installed.
        assertTrue(Game.openLogin() instanceof FirstLoginFragment);
        WechatSteps.tapWechat();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The message comes before any request reaches WeChat.
        assertNull(WechatSteps.nextRequest());
        assertTrue(Game.page() instanceof FirstLoginFragment);
    }
}
