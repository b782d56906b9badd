/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's central manager, i.e. the carrier
 * one-key sign-in service. It answers later on the main looper, never inside the call, and hands out a generated token.
 */
package auth.login.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.tendinsv.listener.AuthListener;
import com.tencent.tendinsv.listener.AuthRequestListener;
import com.tencent.tendinsv.listener.AuthResultListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.tool.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthManager {
    private static final AuthManager instance = new AuthManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AuthThemeConfig themeConfig;

    public static AuthManager getInstance() {
        return instance;
    }

    /** SDK init: 1022 when an appId is given, 1023 otherwise. */
    public void init(int mode, Context context, final String appId, final InitListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.a(1023, message(1023, "appId is empty"));
                } else {
                    listener.a(1022, message(0, "初始化成功"));
                }
            }
        });
    }

    /** Prefetch of the phone number (getPhoneInfo). */
    public void setAuthListener(int mode, final AuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(1022, message(0, "预取号成功"));
            }
        });
    }

    public void setAuthThemeConfig(AuthThemeConfig portrait, AuthThemeConfig landscape, AuthThemeConfig config) {
        themeConfig = config;
    }

    /** Opens the auth page (1000), then hands back the login token as the user's confirmation would. */
    public void requestAuth(boolean isFinish, final AuthRequestListener openListener, final AuthResultListener resultListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                openListener.a(1000, message(0, "授权页拉起成功"));
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("token", UUID.randomUUID().toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                resultListener.a(1000, result.toString());
            }
        });
    }

    private static String message(int innerCode, String innerDesc) {
        JSONObject json = new JSONObject();
        try {
            json.put("innerCode", innerCode);
            json.put("innerDesc", innerDesc);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }
}
