/*
 * Static helpers for the SDK that share one application Context, set by init. Most of them,
 * including every resource lookup, go through getAppContext, which throws NullPointerException
 * until init has run. Resources are usually looked up by name: getResourceId resolves the name to
 * an id, which getStringById or getColorById then reads. The rest check input text, parse numbers
 * and colors, write login data into SdkConfig, launch dialer or browser intents, move overlay
 * views between parents, and detect rapid clicks using the shared lastClickTime.
 */
package com.lorlenix.wygamesdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.config.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * SDK的工具类
 */
public class SdkUtils {

    /*当前SDK版本号*/
    public static String sdkVersion = "3.0.18";

    /**
     * init stores the application context, not an Activity, so keeping it in a static field does
     * not hold a screen in memory.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /*最后一次点击时间*/
    private static long lastClickTime;

    /**
     * 初始化appContext
     */
    public static void init(Context context) {
        // Calling init again replaces the stored context.
        appContext = context.getApplicationContext();
    }

    /**
     * 获取字符串资源
     *
     * @param resId 资源id
     */
    public static String getStringById(int resId) {
        return getAppContext().getString(resId);
    }

    /**
     * 获取 int 资源
     *
     * @param resId 资源id
     */
    public static int getIntegerRes(int resId) {
        return getAppContext().getResources().getInteger(resId);
    }

    /**
     * 判断字符串中的字符是否都在字符集中
     *
     * @param str  字符串
     * @param chars 字符集
     */
    public static boolean containsAllChars(String str, String chars) {
        // An empty str returns true. For example, ("aab", "ab") is true, while ("abc", "ab")
        // returns false on 'c'.
        for (int i = 0; i < str.length(); i++) { //字符集中没有该字符时返回false
            if (chars.indexOf(str.charAt(i)) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对url进行解码
     *
     * @param url url
     */
    public static String urlDecode(String url) {
        try {
            // URLDecoder turns "+" into a space and decodes %XX sequences, so "a%20b+c" becomes "a
            // b c". A malformed % sequence throws IllegalArgumentException, which is not caught
            // here.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断文本是否合法
     *
     * @param text 文本
     */
    public static boolean isValidText(String text) {
        // The "0" test compares the untrimmed text, so " 0 " counts as valid while "0" and "   "
        // do not.
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim()) && !text.equals("0") && !text.contains("\0");
    }

    /**
     * Activity的Context是否无效（当前是否销毁）
     *
     * @param activity 当前界面
     */
    public static boolean isActivityDestroyed(Activity activity) {
        // Only API 17 and later also check isDestroyed. The two lower branches both check just
        // null and isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //4.2及以上
            if (activity == null || activity.isFinishing() || (activity.isDestroyed())) {
                LogUtils.warn("activity is null");
                return true;
            }
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (activity == null || activity.isFinishing()) {
                LogUtils.warn("activity is null");
                return true;
            }
            return false;
        } else {
            if (activity == null || activity.isFinishing()) {
                LogUtils.warn("activity is null");
                return true;
            }
            return false;
        }
    }

    /**
     * Context 是否无效
     *
     * @param context 上下文
     */
    public static boolean isContextInvalid(Context context) {
        // Any non-null Context that is not an Activity is treated as valid.
        if (context == null) {
            LogUtils.warn("context is null");
            return true;
        }

        if (context instanceof Activity) {
            return isActivityDestroyed((Activity) context);
        }

        return false;
    }

    /**
     * 获取资源ID
     *
     * @param name resourceID的命名
     * @param type 类型
     */
    public static int getResourceId(String name, String type) {
        // getIdentifier returns 0 when no resource has that name. getAppContext is called first,
        // so an uninitialized SDK fails with its descriptive exception.
        return getAppContext().getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        throw new NullPointerException("please invoke the wy application method first");
    }

    public static <T> T requireNonNull(T o) {
        if (o != null) {
            return o;
        }
        throw new NullPointerException();
    }

    /**
     * 获取格式化的字符串资源
     *
     * @param resId 格式化的字符串
     * @param args  格式化的参数
     */
    public static String getStringWithArgs(int resId, Object... args) {
        return SdkUtils.getAppContext().getString(resId, args);
    }

    /**
     * 保存登录信息
     *
     * @param userInfoBean 用户信息
     * @param accountBean  账号信息
     */
    public static void saveLoginInfo(ResultLoginBody userInfoBean, AccountInfo accountBean) {
        // The user inside userInfoBean takes priority over accountBean. Only non-null values
        // overwrite SdkConfig. uid and token are applied before the early return on a null account
        // or name.
        if (userInfoBean == null || userInfoBean.getUser() == null) {
            if (accountBean != null) {
                if (accountBean.getUid() != null) {
                    SdkConfig.uid = accountBean.getUid();
                }

                if (accountBean.getToken() != null) {
                    SdkConfig.token = accountBean.getToken();
                }

                if (accountBean.getAccount() == null) {
                    return;
                }
                SdkConfig.account = accountBean.getAccount();
            }
        } else {
            if (userInfoBean.getUser().getId() != null) {
                SdkConfig.uid = userInfoBean.getUser().getId();
            }
            if (userInfoBean.getUser().getToken() != null) {
                SdkConfig.token = userInfoBean.getUser().getToken();
            }
            if (userInfoBean.getUser().getName() == null) {
                return;
            }
            SdkConfig.account = userInfoBean.getUser().getName();
        }
    }

    /**
     * 拨打电话
     *
     * @param phone 联系电话
     */
    public static void dialPhone(String phone) {
        // ACTION_DIAL only fills in the dialer and does not place a call. FLAG_ACTIVITY_NEW_TASK
        // is needed because the activity is started from the application context.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * 将对象转换为整数
     *
     * @param s 对象
     */
    public static int parseIntValue(Object s) {
        // null gives 0. Otherwise the object's text is parsed, so 12 gives 12 and "1.5" gives 0.
        if (null == s)
            return 0;

        return parseIntOrDefault(s.toString(), 0);
    }

    /**
     * 将字符串解析为整数，失败时返回默认值
     *
     * @param s       字符串
     * @param defValue 默认值
     * @return 解析得到的整数
     */
    public static int parseIntOrDefault(String s, int defValue) {
        // Any parse failure, including a null string, is logged and returns defValue. "+5" parses
        // to 5, while " 5" with a space gives defValue.
        int value = defValue;
        try {
            value = Integer.parseInt(s);
        } catch (Exception e) {
            LogUtils.warn("" + e);
        }
        return value;
    }

    /**
     * 属性集合
     *
     * @param name 属性名字
     */
    public static int[] getStyleableArray(String name) {
        try {
            int[] styleable = null;
            // The class is loaded as packageName + ".R$styleable", so it must match the app's R
            // class. Any reflection or cast failure returns null, as does a name that no field
            // has.
            Class styleableClass = Class.forName(getAppContext().getPackageName() + ".R$styleable");
            Field[] fields = styleableClass.getFields();
            Field field;
            int fieldCount = fields.length;
            // The loop runs over every field without stopping at a match, so the last field with
            // that exact name is the one returned.
            for (int j = 0; ; ++j) {
                if (j >= fieldCount)
                    break;
                field = fields[j];
                if (!(field.getName().equals(name)))
                    continue;
                styleable = (int[]) field.get(null);
            }
            return styleable;
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * 获取style的资源id
     *
     * @param name style名字
     */
    public static int getStyleId(String name) {
        // Unlike most helpers here, this one returns 0 instead of throwing when init has not run.
        if (appContext == null) {
            return 0;
        }
        return getResourceId(name, "style");
    }

    public static float getDimension(int id) {
        return SdkUtils.getAppContext().getResources().getDimension(id);
    }

    public static int getColorById(int id) {
        return ContextCompat.getColor(getAppContext(), id);
    }

    /**
     * 将颜色字符串转换为颜色值，解析失败时返回白色
     *
     * @param color 颜色
     */
    public static int parseColorSafe(String color) {
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names. Anything else
            // falls back to the wy_white color resource.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return getColorById(getResourceId("wy_white", "color"));
        }
    }

    /**
     * 创建一个抖动的动画
     *
     * @param frequency 抖动次数
     */
    public static Animation createShakeAnimation(int frequency) {
        // CycleInterpolator(frequency) swings the 10-pixel horizontal shift back and forth
        // frequency times within the 1000 ms duration. For example, 3 gives three shakes in one
        // second.
        Animation shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimation.setInterpolator(new CycleInterpolator(frequency));
        shakeAnimation.setDuration(1000);
        return shakeAnimation;
    }

    /**
     * 判断是否是身份证
     *
     * @param idCard 身份证
     */
    public static boolean isIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // matches needs the whole string to fit: 15 digits, or 18 characters ending in a digit, x
        // or X. Dates and check digits are not verified.
        String regularExpression = "\\d{15}(\\d{2}[0-9xX])?";
        return idCard.matches(regularExpression);
    }

    /**
     * 正则表达式验证
     *
     * @param str 待验证的字符串
     */
    public static boolean matchesRegex(String str) {
        // The pattern comes from a string resource and is compiled again on every call. It must
        // match the whole input.
        String regex = SdkUtils.getStringById(SdkUtils.getResourceId("wy_regex", "string"));
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 判断手机号
     *
     * @param mobiles 手机号
     */
    public static boolean isPhoneNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Accepts exactly 11 digits starting with 1, e.g. "13800000000". Spaces or a country
        // prefix fail.
        final String regularExpression = "^(1)\\d{10}$";
        return mobiles.matches(regularExpression);
    }

    /**
     * 判断是否是数字
     *
     * @param value 数字，整数或小数均可
     */
    public static boolean isNumeric(String value) {
        // "[0-9]*" also matches the empty string, so "" returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        // A dot at index 0 skips this branch and then fails the pattern, so ".5" is false. "1.5"
        // becomes "15", which is true. "1." splits to one part, which is false. A minus sign
        // always fails.
        if (value.indexOf(".") > 0) {
            if (value.indexOf(".") == value.lastIndexOf(".") && value.split("\\.").length == 2) { //判断是否有且仅有1个小数点
                value = value.replace(".", "");
            } else {
                return false;
            }
        }
        return pattern.matcher(value).matches();
    }

    /**
     * 外部浏览器打开url
     *
     * @param url url
     */
    public static void openBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * url 与 own 不是同一站点(协议或主机不同)时交给浏览器打开并返回 true, 其他站点的页面不带 WyGameSdk
     */
    public static boolean openOtherSiteInBrowser(String url, String own) {
        // String.valueOf turns a null own into "null", which parses with no scheme or host. So any
        // url with a scheme counts as another site.
        Uri page = Uri.parse(url), site = Uri.parse(String.valueOf(own));
        // The authority includes host and port. A page on the same host over http, when own uses
        // https, is treated as another site and opened in the browser.
        if (TextUtils.equals(page.getScheme(), site.getScheme()) && TextUtils.equals(page.getAuthority(), site.getAuthority())) {
            return false;
        }
        openBrowser(url);
        return true;
    }

    /**
     * Activity 的内容层：悬浮球、跑马灯、测试面板加在这里
     */
    public static FrameLayout getActivityRoot(Activity act) {
        // A null activity, or any failure to reach the window's content view, returns null, so
        // callers must check the result.
        if (act == null) return null;
        try {
            return act.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把浮层移到 parent 上，已在其上时不动
     */
    public static void moveView(View view, ViewGroup parent) {
        // The move happens only when the parent differs. Removing the view first avoids the
        // exception addView throws for a view that already has a parent. The view is added last,
        // so it is drawn above its siblings.
        if (view.getParent() != parent) {
            removeFromParent(view);
            parent.addView(view);
        }
    }

    public static void removeFromParent(View view) {
        // The current parent is assumed to be a ViewGroup.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 是否为快速连续点击（距上次点击不足1秒或时间倒退）
     */
    public static boolean isDoubleClick() {
        // lastClickTime is updated on every call, including when true is returned. So taps every
        // 800 ms all count as double clicks. The first call compares against 0 and returns false.
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        // A negative gap means the clock moved backward, which is also treated as a double click.
        // Calls at 5000 and 5600 give 600, so the result is true.
        if (elapsedTime < 0 || elapsedTime < 1000) {
            return true;
        }
        return false;
    }

    /**
     * Debug模式下有效，发布的apk为false
     */
    public static boolean isDebuggable() {
        try {
            // Any failure, including an uninitialized context, reports false.
            return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断App是否在前台（APPlication在前台-用户是否可见）
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        String packageName = getAppContext().getPackageName();
        if (runningAppProcessInfoList == null || runningAppProcessInfoList.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcessInfoList) {
            // Only the process named exactly like the package, with IMPORTANCE_FOREGROUND, counts.
            // A null or empty process list returns false.
            if (process.processName.equals(packageName) && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == process.importance) {
                return true;
            }
        }
        return false;
    }
}
