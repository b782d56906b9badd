package com.ptdxsmall.xxgame.wxapi;

import static org.junit.Assert.*;

import android.webkit.WebView;

import com.lorlenix.wygamesdk.ball.Ball;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

/** Share from the user centre's links through the real WeChat SDK (WxShareUtil). */
@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {

    @Test
    public void shareAWebpageAndAnImageToWechat() throws Exception {
        Game.startServer();
        WechatSteps.install();
        assertNotNull(Game.loginAsGuest());
        WebView page = WechatSteps.userCentreWechatPage();

        assertTrue(Ball.tapLink(page, "分享给好友"));
        // Rebuilt from what the SDK sent to WeChat, so the fields below are the ones WeChat would
        // receive.
        SendMessageToWX.Req webpage = new SendMessageToWX.Req(WechatSteps.awaitRequest());
        // Sent to a chat session, not to moments.
        assertEquals(SendMessageToWX.Req.WXSceneSession, webpage.scene);
        assertEquals(Game.server.baseUrl() + "/invite", ((WXWebpageObject) webpage.message.mediaObject).webpageUrl);
        assertEquals("一起来玩", webpage.message.title);
        assertEquals("送你新手礼包", webpage.message.description);
        // The webpage share must carry a non-empty thumbnail.
        assertTrue(webpage.message.thumbData.length > 0);

        assertTrue(Ball.tapLink(page, "分享图片"));
        SendMessageToWX.Req image = new SendMessageToWX.Req(WechatSteps.awaitRequest());
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
    }
}
