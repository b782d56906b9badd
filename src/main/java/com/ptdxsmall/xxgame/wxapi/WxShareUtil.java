package com.ptdxsmall.xxgame.wxapi;

import android.graphics.Bitmap;

import com.lorlenix.wygamesdk.common.WyGame;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享
 */
public class WxShareUtil {

    /**
     * 分享图片
     *
     * @param title      标题
     * @param toTimeline true 分享到朋友圈，false 分享给好友
     * @param bitmap     图片
     */
    public static void shareImage(String title, boolean toTimeline, Bitmap bitmap) {
        // 微信appId取自SdkConfig.wxAppId或SP "wxAppId"
        IWXAPI api = WyGame.getWyApi();
        // Without a WeChat API the share silently does nothing.
        if (api == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        // Unlike shareWebpage, bitmap must not be null here. The thumbnail is forced to 150x150,
        // so a non-square image is stretched.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unique per millisecond. The prefix tells image shares from webpage shares.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网页给好友
     */
    public static void shareWebpage(String url, String title, String desc, Bitmap thumb) {
        IWXAPI api = WyGame.getWyApi();
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Always shared to a chat, never to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
