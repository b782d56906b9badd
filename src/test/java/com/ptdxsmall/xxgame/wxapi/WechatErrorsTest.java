package com.ptdxsmall.xxgame.wxapi;

import static org.junit.Assert.*;

import android.webkit.WebView;

import com.lorlenix.wygamesdk.ball.Ball;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class WechatErrorsTest {

    @Test
    public void refusedAuthorisationMissingAppIdAndRefusedBind() throws Exception {
        Game.startServer().autoLogin = "0";
        WechatSteps.install();
        // the user refuses in WeChat: nobody is logged in, the chooser stays
        Game.openLogin();
        WechatSteps.tapWechat();
        WechatSteps.answerAuth(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // Waits the full 2 s so a late login would still show.
        Game.waitFor(() -> false, 2000);
        assertTrue(Game.page() instanceof FirstLoginFragment);
        assertTrue(Game.view("wy_fragment_fist_login_ly").isShown());
        assertFalse(Game.server.calls.contains("/api/login_weixin"));
        // No login result reached the engine.
        assertEquals(0, Game.loginResults());

        assertNotNull(Game.loginAsGuest());
        WebView page = WechatSteps.popup(Game.server.baseUrl() + "/user_center/wechat");
        // a link without the WeChat app id
        WechatSteps.follow(page, "wysdk://wx_login/");
        assertEquals("微信登录参数错误", ShadowToast.getTextOfLatestToast());
        // Nothing was sent on to WeChat.
        assertNull(WechatSteps.nextRequest());
        // the server refuses a second WeChat for the account with its message
        assertTrue(Ball.tapLink(page, "绑定微信"));
        // This first bind must succeed so that the next one meets an account that already has a
        // WeChat.
        WechatSteps.answerAuth(BaseResp.ErrCode.ERR_OK, "code-dave");
        assertTrue(Game.waitFor(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(Ball.tapLink(page, "绑定微信"));
        WechatSteps.answerAuth(BaseResp.ErrCode.ERR_OK, "code-erin");
        assertTrue(Game.waitFor(() -> "该账号已绑定其他微信".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }
}
