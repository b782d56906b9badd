/*
 * Singleton facade that forwards SDK setup, listener and theme registration, and auth requests to
 * the AuthManager singleton, filling in fixed arguments (0 or null) where the manager's methods
 * take more than the caller gives.
 */
package auth.login;

import android.content.Context;

import auth.login.sdk.manager.AuthManager;

import com.tencent.tendinsv.listener.AuthListener;
import com.tencent.tendinsv.listener.AuthRequestListener;
import com.tencent.tendinsv.listener.AuthResultListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.tool.AuthThemeConfig;
import com.tencent.tendinsv.utils.LogUtils;

public class LoginSdk {
    /**
     * Volatile so the double-checked lock below never hands another thread a reference to a partly
     * constructed instance.
     */
    private static volatile LoginSdk instance;
    private LoginSdk() {}
    public static LoginSdk getInstance() {
        if (instance == null) {
            synchronized (LoginSdk.class) {
                if (instance == null) {
                    instance = new LoginSdk();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId, InitListener callback) {
        // Only the application context is passed on, whatever Context the caller supplies.
        AuthManager.getInstance().init(0, context.getApplicationContext(), appId, callback);
    }

    public void setAuthListener(AuthListener listener) {
        AuthManager.getInstance().setAuthListener(0,listener);
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        // Calling toString on config means a null config throws NullPointerException here, before
        // the manager is reached.
        LogUtils.log("UINSVTask", "setAuthThemeConfig shanYanUIConfig" ,config .toString());
        AuthManager.getInstance().setAuthThemeConfig(null,null, config);
    }

    public void requestAuth(boolean isFinish, AuthRequestListener openListener, AuthResultListener resultListener) {
        AuthManager.getInstance().requestAuth(isFinish, openListener, resultListener);
    }
}
