/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's central manager, the one-key sign-in service:
 * init keeps the carrier keys the SDK's account init would give; the prefetch asks the carrier for the SIM's
 * (masked) number and, for China Unicom / China Telecom, an access code; requestAuth goes through the SDK's
 * carrier step (tool.AuthManager) and opens the SDK's auth page (NSVOneKeyActivity), whose login button leads
 * to the carrier's token. Every answer reaches the app later on the main looper, never inside the call.
 */
package auth.login.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmic.sso.sdk.tencent.auth.AuthnHelper;
import com.tencent.tendinsv.ctauth.AuthSession;
import com.tencent.tendinsv.listener.AuthListener;
import com.tencent.tendinsv.listener.AuthRequestListener;
import com.tencent.tendinsv.listener.AuthResultListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.tool.AuthThemeConfig;
import com.tencent.tendinsv.tool.ResourceHolder;
import com.tencent.tendinsv.utils.CommonUtils;
import com.tencent.tendinsv.utils.DeviceInfoUtils;
import com.tencent.tendinsv.utils.LoginUtils;
import com.tencent.tendinsv.utils.PreferenceUtils;
import com.tencent.tendinsv.view.NSVOneKeyActivity;

import gameserver.Carrier;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuthManager {
    /** how long a prefetched number stays good */
    private static final long PREFETCH_LIFE_MS = 10 * 60 * 1000;
    private static final AuthManager instance = new AuthManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private String maskedNumber = "";
    private boolean isFinish = true;
    private boolean pageOpened;
    private AuthRequestListener openListener;
    private AuthResultListener resultListener;

    public static AuthManager getInstance() {
        return instance;
    }

    public Context context() {
        return context;
    }

    public ExecutorService executor() {
        return executor;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /** SDK init: 1022 when an appId is given, 1023 otherwise (through the SDK's init session). */
    public void init(int mode, Context context, String appId, InitListener listener) {
        this.context = context;
        if (!TextUtils.isEmpty(appId)) {
            PreferenceUtils.putString(context, "appId", appId);
            PreferenceUtils.putString(context, "cmccAppid", "cmcc-" + appId);
            PreferenceUtils.putString(context, "cmccAppkey", "cmcc-key-" + appId);
            PreferenceUtils.putString(context, "ctccAppid", "ctcc-" + appId);
            PreferenceUtils.putString(context, "ctccAppkey", "ctcc-key-" + appId);
            if (TextUtils.isEmpty(PreferenceUtils.getString(context, "DID", ""))) {
                PreferenceUtils.putString(context, "DID", UUID.randomUUID().toString());
                PreferenceUtils.putString(context, "uuid", UUID.randomUUID().toString());
            }
            com.tencent.tendinsv.tool.AuthManager carrierStep = com.tencent.tendinsv.tool.AuthManager.getInstance();
            carrierStep.init(context, AuthnHelper.getInstance(context), appId);
            carrierStep.setCallback(carrierCallback);
        }
        new AuthSession(context, listener).start(appId);
    }

    /** Prefetch of the phone number (getPhoneInfo): 1022, or 1023 when the carrier does not see the number. */
    public void setAuthListener(int mode, final AuthListener listener) {
        final String result = prefetch();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result == null ? 1022 : 1023, result == null ? message(1022, "预取号成功") : result);
            }
        });
    }

    public void setAuthThemeConfig(AuthThemeConfig portrait, AuthThemeConfig landscape, AuthThemeConfig config) {
        ResourceHolder.getInstance().set(config != null ? config : portrait, landscape);
    }

    /** Opens the auth page (1000 to the open listener); the page's login answers the result listener. */
    public void requestAuth(boolean isFinish, AuthRequestListener openListener, AuthResultListener resultListener) {
        this.isFinish = isFinish;
        this.openListener = openListener;
        this.resultListener = resultListener;
        pageOpened = false;
        com.tencent.tendinsv.tool.AuthManager.getInstance().openLoginAuth();
    }

    /** The SDK's flow step 3: prefetch, then open the auth page (no operator) or log in with the fresh access code. */
    public void dispatch(int processName, final String operator, final long startUptime, final long startWallTime) {
        final String failure = prefetch();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    answer(1023, failure);
                } else if (operator == null) {
                    openPage(startUptime, startWallTime);
                } else {
                    String prefix = "CUCC".equals(operator) ? "cucc_" : "ctcc_";
                    LoginUtils.startLogin(context, operator, PreferenceUtils.getString(context, prefix + "accessCode", ""),
                            maskedNumber, PreferenceUtils.getString(context, "ctcc_gwAuth", ""), isFinish,
                            SystemClock.uptimeMillis(), startUptime, startWallTime);
                }
            }
        });
    }

    /** A failure the SDK's flow reports. */
    public void report(final int code, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer(code, result);
            }
        });
    }

    /** null when the carrier gave the number (and, for China Unicom / China Telecom, an access code), else the failure. */
    private String prefetch() {
        String number = Carrier.number(context);
        if (number == null) {
            return message(1023, "预取号失败，请检查SIM卡和移动数据");
        }
        maskedNumber = Carrier.masked(number);
        String operator = DeviceInfoUtils.getOperatorType(context);
        if ("CUCC".equals(operator)) {
            PreferenceUtils.putString(context, "cucc_fakeMobile", maskedNumber);
            PreferenceUtils.putString(context, "cucc_accessCode", Carrier.token(context));
        } else if ("CTCC".equals(operator)) {
            PreferenceUtils.putString(context, "ctcc_number", maskedNumber);
            PreferenceUtils.putString(context, "ctcc_accessCode", Carrier.token(context));
            PreferenceUtils.putString(context, "ctcc_gwAuth", UUID.randomUUID().toString());
        } else {
            return null; // China Mobile's SDK keeps its own prefetch
        }
        PreferenceUtils.putLong(context, "timeend", System.currentTimeMillis() + PREFETCH_LIFE_MS);
        return null;
    }

    private void openPage(long startUptime, long startWallTime) {
        String operator = DeviceInfoUtils.getOperatorType(context);
        String prefix = "CUCC".equals(operator) ? "cucc_" : "ctcc_";
        Intent intent = new Intent(context, NSVOneKeyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("operator", operator)
                .putExtra("number", maskedNumber)
                .putExtra("accessCode", PreferenceUtils.getString(context, prefix + "accessCode", ""))
                .putExtra("gwAuth", PreferenceUtils.getString(context, "ctcc_gwAuth", ""))
                .putExtra("isFinish", isFinish)
                .putExtra("time", SystemClock.uptimeMillis())
                .putExtra("stepTime", startUptime)
                .putExtra("beginTime", startWallTime);
        context.startActivity(intent);
    }

    /** Until the page is open, answers go to the open listener; then to the result listener (1000 = token). */
    private void answer(int code, String result) {
        if (!pageOpened && code != 1011) {
            pageOpened = code == 1000;
            if (openListener != null) {
                openListener.a(code, result);
            }
            return;
        }
        if (code != 1011 && isFinish && NSVOneKeyActivity.instance != null && NSVOneKeyActivity.instance.get() != null) {
            NSVOneKeyActivity.instance.get().finish();
        }
        if (resultListener != null) {
            resultListener.a(code, result);
        }
    }

    /** The carrier step's answers (its onError(1000, ...) is the success path: page open, then the token). */
    private final com.tencent.tendinsv.tool.AuthManager.AuthCallback carrierCallback =
            new com.tencent.tendinsv.tool.AuthManager.AuthCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(int code, String operator, String msg, int type, String errorCode, String failReason,
                                     long uptimeNow, long startUptime, long startWallTime) {
                    report(code, msg);
                }

                @Override
                public void onError(int code, String operator, String result, String carrierToken,
                                    long uptimeNow, long startUptime, long startWallTime) {
                    report(code, result);
                }
            };

    private static String message(int innerCode, String innerDesc) {
        return CommonUtils.buildErrorMessage(innerCode, innerDesc, innerDesc);
    }
}
