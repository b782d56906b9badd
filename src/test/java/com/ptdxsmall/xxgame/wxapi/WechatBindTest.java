package com.ptdxsmall.xxgame.wxapi;

import static org.junit.Assert.*;

import android.view.View;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.ball.Ball;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

/** WeChat bind from the user centre: the page's link, WeChat's answer to WXEntryActivity, the server's weixin_auth. */
@RunWith(RobolectricTestRunner.class)
public class WechatBindTest {

    @Test
    public void bindWechatThenItsUserLogsInToTheBoundAccount() throws Exception {
        Game.startServer().autoLogin = "0";
        WechatSteps.install();
        LoginInfo guest = Game.loginAsGuest();
        WebView page = WechatSteps.userCentreWechatPage();
        assertTrue(Ball.tapLink(page, "绑定微信"));
        // The progress view must show while the answer from WeChat is pending.
        assertEquals(View.VISIBLE, Ball.find(FloatBallSidebarFrameLayout.get().getDialog().getWindow().getDecorView(),
                "wy_float_ball_wx_login_progress_ll").getVisibility());
        WechatSteps.answerAuth(BaseResp.ErrCode.ERR_OK, "code-carol");
        assertTrue(Game.waitFor(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()), 15000));

        JSONObject carol = WechatSteps.wechatLogin("code-carol");
        // Logging in with the bound code reaches the guest's uid, so the bind attached that WeChat
        // to the guest account.
        assertEquals(guest.getUid(), carol.getString("uid"));
    }
}
