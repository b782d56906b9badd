/*
 * Stand-in for the China Telecom account SDK (CtAuth): its log sink.
 */
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable throwable);
}
