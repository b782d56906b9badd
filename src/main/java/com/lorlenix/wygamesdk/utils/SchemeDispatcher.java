/*
 * Routes a deep-link action string to one SDK feature, based on the scheme part that
 * UriParamUtil.parseAction extracts. The branches are tested in a fixed order and the first match
 * wins, so an action that fits none of them does nothing. Most branches compare the parsed part
 * against string resources. The close and share branches also test a prefix of the full action.
 * The two share modes load images on a new thread and then call WxShareUtil.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ptdxsmall.xxgame.wxapi.WxShareUtil;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;

/**
 * deep link自定义scheme协议处理，分发业务处理具体逻辑代码
 */
public class SchemeDispatcher {

    /**
     * 解析指定类型的操作逻辑
     *
     * @param action action操作
     */
    public static void dispatchClickAction(String action) {
        String schemeParam = UriParamUtil.parseAction(action);

        if (schemeParam.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_popup_web_view", "string")))) {
            // The full action, not just the parsed part, is passed on so that WyGameHandler can
            // read its parameters.
            WyGameHandler.handleUri(action);
        } else if (schemeParam.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_open_center", "string")))) { //打开游戏中心，参数也是取了url参数值，然后进行url解码得到url，最终加载就是这个解析得到的url
            Uri actionUri = Uri.parse(action);
            // The url parameter is URL-decoded before loading. When it is missing or empty, the
            // sidebar is opened with "".
            String realUrl = UriParamUtil.getQueryParameter(actionUri, "url");
            FloatingMagnetView.initFloatBallSidebar(!TextUtils.isEmpty(realUrl) ? SdkUtils.urlDecode(realUrl) : "");
        } else if (action.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_click_close_center", "string")))) { //关闭游戏中心弹窗（action参数完整和判断开头）
            FloatingMagnetView.removeFloatBallSidebar();
        } else if (schemeParam.startsWith("http")) { //外部浏览器打开url（method是以http开头）
            SdkUtils.openBrowser(action);
        } else if (action.startsWith(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_share", "string")))
                && schemeParam.equals(SdkUtils.getStringById(SdkUtils.getResourceId("wy_app_wx_share", "string")))) { //向微信分享
            // The share branch needs both the action prefix and the parsed part to equal the same
            // resource.
            final Uri actionUri = Uri.parse(action);
            final String shareType = UriParamUtil.getQueryParameter(actionUri, "type");
            //微信的appId
            String appId = ResultTipUtils.decode(UriParamUtil.getQueryParameter(actionUri, "appid"));
            // A non-empty decoded appid replaces the global SdkConfig.wxAppId before the share
            // starts, and the new value stays in effect for later shares.
            if (!TextUtils.isEmpty(appId)) {
                SdkConfig.wxAppId = appId;
            }

            // Share types other than "image" and "webpage" do nothing.
            if (shareType.equals("image")) {
                // The bitmap is loaded on a new thread, off the caller's thread. If no bitmap
                // comes back, the image share is skipped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap b = ImageLoader.loadBitmap(SdkUtils.urlDecode(UriParamUtil.getQueryParameter(actionUri, "url")));
                        if (b != null) {
                            WxShareUtil.shareImage("", false, b);
                        }
                    }
                }).start();
            } else if (shareType.equals("webpage")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only url and image are URL-decoded. title and content are used as given
                        // and fall back to the literal "title" and "content". The thumbnail bitmap
                        // is passed even when it is null.
                        String url = SdkUtils.urlDecode(UriParamUtil.getQueryParameter(actionUri, "url"));
                        String title = UriParamUtil.getQueryParameter(actionUri, "title");
                        String digest = UriParamUtil.getQueryParameter(actionUri, "content");
                        Bitmap b = ImageLoader.loadBitmap(SdkUtils.urlDecode(UriParamUtil.getQueryParameter(actionUri, "image")));

                        //调用分享
                        WxShareUtil.shareWebpage(url, !TextUtils.isEmpty(title) ? title : "title",
                                !TextUtils.isEmpty(digest) ? digest : "content", b);
                    }
                }).start();
            }
        }
    }
}
