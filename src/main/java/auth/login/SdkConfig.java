/*
 * Process-wide settings and state kept in public static fields: logging switches, two account-init
 * endpoints, listener slots, timestamps, storage path and file-prefix strings, and flags. The
 * Atomic fields allow compareAndSet across threads; the plain boolean, int and long fields carry
 * no such guarantee, and createTimeUptime is the only volatile one.
 */
package auth.login;

import android.os.SystemClock;

import com.tencent.tendinsv.listener.ActionListener;
import com.tencent.tendinsv.listener.EventListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkConfig {
    public static EventListener eventListener = null;
    public static boolean logEnabled=true;
    public static int logLevel=4;
    public static String accountInitUrlV3 = "https://nsv.tencentcloudapi.com//tendinsv/accountInit/v3";
    public static String accountInitUrlV4 = "https://nsv.tencentcloudapi.com//tendinsv/accountInit/v4";


    public static ActionListener authListener =null;
    public static int sdkState = 0;
    /**
     * Starts at 0; incrementAndGet on it gives distinct values even under concurrent callers.
     */
    public static AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * Every timestamp below is taken once, when SdkConfig is first initialized. Wall-clock values
     * can jump if the device clock is changed, while uptimeMillis counts since boot and stops
     * during deep sleep, so durations are only comparable between values of the same kind.
     */
    public static long startTimeWall = System.currentTimeMillis();
    public static long elapsedTotal = 0L;

    public static long createTimeWall = System.currentTimeMillis();
    public static volatile long createTimeUptime = SystemClock.uptimeMillis();
    public static long lastUptime = SystemClock.uptimeMillis();
    public static long lastWallTime = System.currentTimeMillis();
    public static long lastRequestUptime = SystemClock.uptimeMillis();
    public static long lastReportUptime = SystemClock.uptimeMillis();

    /**
     * Each path string begins and ends with a slash.
     */
    public static String jmInfoPath = "/jm_i/";
    public static String jmInfo2Path = "/jm_i2/";
    public static String jmMonitorPath = "/jm_m/";


    public static String infoFilePrefix = "i_";
    public static String info2FilePrefix = "i2_";
    public static String monitorFilePrefix = "m_";

    /**
     * Starts true while the other AtomicBoolean flags start false.
     */
    public static AtomicBoolean firstRun = new AtomicBoolean(true);
    public static AtomicBoolean preLoginDone = new AtomicBoolean(false);
    public static boolean initialized = false;
    public static boolean debugEnabled = false;

    public static int retryCounter = 0;


    public static AtomicBoolean authRunning = new AtomicBoolean(false);
    public static boolean loginInProgress = false;
    public static AtomicBoolean tokenReady = new AtomicBoolean(false);
    public static AtomicBoolean networkChecked = new AtomicBoolean(false);
    public static AtomicBoolean resultReported = new AtomicBoolean(false);

    public static boolean featureA = true;

    public static boolean featureB = true;
    public static boolean featureC = true;
    public static boolean featureD = true;

}
