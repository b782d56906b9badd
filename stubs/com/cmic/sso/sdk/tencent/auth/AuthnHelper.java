/*
 * Stand-in for the China Mobile one-key login SDK (Tencent build), a carrier sign-in service: it reports the
 * network and the SIM's carrier, and answers loginAuth later on the main looper (never inside the call) with a
 * token for the SIM's number from the carrier (gameserver.Carrier), or with the SDK's failure codes.
 */
package com.cmic.sso.sdk.tencent.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import gameserver.Carrier;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long overTime = 8000;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    /** networktype: 0 none, 1 mobile data, 2 Wi-Fi; operatortype: 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom */
    public JSONObject getNetworkType(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        String networkType = network == null || !network.isConnected() ? "0"
                : network.getType() == ConnectivityManager.TYPE_MOBILE ? "1" : "2";
        String sim = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        String operatorType = "0";
        if (sim != null && sim.matches("460(00|02|04|07|08|13)")) {
            operatorType = "1";
        } else if (sim != null && sim.matches("460(01|06|09|10)")) {
            operatorType = "2";
        } else if (sim != null && sim.matches("460(03|05|11|12)")) {
            operatorType = "3";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("networktype", networkType);
            json.put("operatortype", operatorType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    /** Gets the login token for the SIM's number: 103000 with token, 102103 off mobile data, 200010 without a SIM number. */
    public void loginAuth(String appId, String appKey, final TokenListener listener) {
        Log.d("AuthnHelper", "loginAuth appId=" + appId + " overTime=" + overTime);
        final JSONObject result = new JSONObject();
        try {
            String token = Carrier.token(context);
            if (token != null) {
                result.put("resultCode", "103000");
                result.put("resultDesc", "true");
                result.put("token", token);
            } else if (!"1".equals(getNetworkType(context).optString("networktype"))) {
                result.put("resultCode", "102103");
                result.put("resultDesc", "数据网络未开启");
            } else {
                result.put("resultCode", "200010");
                result.put("resultDesc", "无法识别sim卡或没有sim卡");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(0, result);
            }
        });
    }

    /** Closes the China Mobile auth page; this stand-in shows none. */
    public void quitAuthActivity() {
        Log.d("AuthnHelper", "quitAuthActivity");
    }
}
