package com.ptdxsmall.xxgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.bean.result.ResultPublic.ResultPublicBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

/**
 * 微信回调页：微信授权/分享完成后回到这里
 * 授权码：登录页发起的存入 SP "wx_user_info_code"（登录页 onResume 取走登录）；用户中心发起的绑定到当前账号
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent() return the latest intent rather than the one the activity started
        // with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        IWXAPI api = WyGame.getWyApi();
        // Closes the blank page when there is no API or the intent is not a WeChat callback.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests sent from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Reset on every response, whatever its type or result, cancel included.
        FloatBallSidebarFrameLayout.isBackEnable = true;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The flag is read and then cleared even on failure or cancel. A later auth started
            // from the user centre is then not taken for a login.
            boolean loginStarted = FirstLoginFragment.wxAuthStarted;
            FirstLoginFragment.wxAuthStarted = false;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The code is read only on ERR_OK. Cancelled or denied auth does nothing.
                String code = ((SendAuth.Resp) resp).code;
                if (loginStarted) {
                    //登录页发起的微信登录
                    SpUtils.getInstance().putString(FirstLoginFragment.wxUserInfoCodeKey, code);
                } else {
                    //用户中心发起的微信绑定
                    bindWx(code);
                }
            }
        }
        // Always closes after a response, because results are handed on through SP or the bind
        // request.
        finish();
    }

    /**
     * Static, so the network callback does not hold on to the finished activity.
     */
    private static void bindWx(String code) {
        RetrofitUtils.getInstance().wxBind(RequestBuilder.getInstance().wxBindRequest(code), new WyObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                ResultPublicBody resultBody = getBody(ResultPublicBody.class);
                if (resultBody != null && "ok".equals(resultBody.getStatus())) {
                    ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_wx_bind_success", "string")));
                } else {
                    // Shows the server's errmsg when a body was parsed but the status was not
                    // "ok". Shows the network error text when no body was parsed.
                    ToastUtils.show(resultBody != null ? resultBody.getErrmsg()
                            : SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
            }
        });
    }
}
