/*
 * Stand-in for the China Telecom account SDK (CtAuth), a carrier sign-in service: init keeps the app's keys
 * and logs to the given logger. The tendinsv SDK stand-in does China Telecom's pre-login and login itself.
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.util.Log;

public class CtAuth {
    private static final CtAuth instance = new CtAuth();
    private String appId;

    public static CtAuth getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.appId = appId;
        if (logger != null) {
            logger.info("CtAuth", "init appId=" + appId);
        } else {
            Log.d("CtAuth", "init appId=" + appId);
        }
    }
}
