package com.lorlenix.wygamesdk.view;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;

/**
 * SDK 网页(用户中心侧边栏、推送弹窗、协议页)里的 JS 对象 "WyGameSdk".
 * 与 H5 游戏的 WebGameActivity.JsBridge 同名的方法, SDK 调用都切回主线程.
 */
public class JsInterface {

    private final Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from the page on a WebView thread. It only sets a flag, so it does not switch to the
     * main thread.
     */
    @JavascriptInterface
    public void wyAutoSwitchLogin(boolean enable) {
        //是否自动快登
        SdkConfig.autoSwitchLogin = enable;
    }

    @JavascriptInterface
    public void wyCommitRoleInfo(String roleInfo) {
        // Bad JSON or a failing call is only logged and never reaches the page.
        try {
            // If the JSON parses to null, this empty RoleInfo is still committed.
            final RoleInfo role = new RoleInfo();
            ReqSendRoleInfoBody body = JsonUtils.fromJson(roleInfo, ReqSendRoleInfoBody.class);
            if (body != null) {
                if (body.getRole() != null) {
                    role.setGameServerId(body.getRole().getServer());
                    role.setRoleLev(body.getRole().getLevel());
                    role.setRoleName(body.getRole().getName());
                    role.setRoleId(body.getRole().getId());
                    // Extend is copied only when present, so RoleInfo keeps its own value
                    // otherwise.
                    if (body.getRole().getExtend() != null) {
                        role.setExtend(body.getRole().getExtend());
                    }
                }
                if (body.getUser() != null) {
                    role.setUid(body.getUser().getId());
                }
            }
            // Bridge methods run off the main thread, and the SDK calls must run on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyGame.commitRoleInfo(role);
                }
            });
        } catch (Exception e) {
            LogUtils.error("wyCommitRoleInfo: " + e);
        }
    }

    @JavascriptInterface
    public void wyLogout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WyGame.logout();
            }
        });
    }

    @JavascriptInterface
    public void wySwitchAccount() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WyGame.switchAccount();
            }
        });
    }
}
