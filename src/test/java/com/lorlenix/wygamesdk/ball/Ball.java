package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obsalio.x3dgame.wangyu.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.Game;

/** Steps the ball and sidebar tests share: log in, find the ball, tap it, follow the user centre's links. */
public final class Ball {
    private Ball() {
    }

    /** Starts the game against the stand-in and logs in. */
    public static MainActivity loggedIn() throws Exception {
        // The server has to be running before the game starts, because startGame and login talk to
        // it.
        Game.startServer();
        MainActivity main = Game.startGame();
        login();
        return main;
    }

    /** Logs in as a guest, as the engine asks. */
    public static void login() throws Exception {
        assertNotNull(Game.loginAsGuest());
    }

    public static <T extends View> T find(View root, String id) {
        // Looks the id up by resource name, so the test needs no generated R class of the SDK.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** The ball view in the activity's content frame, or null. */
    public static FloatingMagnetView ball(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Checks only direct children of the content frame, where the ball is attached.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) {
                return (FloatingMagnetView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Presses the ball at (x, y), moves it to (toX, toY) and lets go. */
    public static void drag(View ball, float x, float y, float toX, float toY) {
        View handle = find(ball, "wy_float_menu_main_ll");
        long t = SystemClock.uptimeMillis();
        // Down, move and up share the same down time t, so they read as one gesture 100 ms long.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // No move event when start and end match, so a press and release at one point counts as a
        // tap.
        if (x != toX || y != toY) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Taps the ball (once taps are taken again) and waits for the sidebar to show. */
    public static FloatBallSidebarFrameLayout openSidebar(Activity activity) throws Exception {
        // The condition is never true, so this is a plain 1 s wait until the ball takes taps
        // again.
        Game.waitFor(() -> false, 1000);
        // Same start and end point, so this is a tap at (20, 100) on the ball's handle.
        drag(ball(activity), 20, 100, 20, 100);
        assertTrue(Game.waitFor(() -> FloatBallSidebarFrameLayout.get().isAdded(), 2000));
        return FloatBallSidebarFrameLayout.get();
    }

    public static WebView webView(FloatBallSidebarFrameLayout sidebar) {
        return find(sidebar.getDialog().getWindow().getDecorView(), "wy_float_ball_wv");
    }

    /** What the WebView does with a link the page follows: true = the SDK handled it. */
    public static boolean follow(WebView webView, String url) {
        // True means the SDK's WebViewClient took the link, and the WebView does not load it
        // itself.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The page the WebView loaded last, as the game server serves it (with the kds-token header). */
    public static String page(WebView webView) throws Exception {
        // Fetches the page again over HTTP with the same extra headers the WebView sent, so the
        // server sees the same token.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        shadowOf(webView).getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The href of the page's link with this text. */
    public static String link(String page, String text) {
        // The label is quoted, so regex characters in it match literally. Only links written
        // exactly as <a href="...">text</a> are found.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
        assertTrue(text, m.find());
        // Undoes the HTML escapes in the href. &amp; goes last, so "&amp;lt;" becomes "&lt;", not
        // "<".
        return m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&");
    }

    /** Follows the link with this text on the page the WebView shows. */
    public static boolean tapLink(WebView webView, String text) throws Exception {
        return follow(webView, link(page(webView), text));
    }

    /** The user leaves the game (to the home screen): the app goes to the background, the game screen stops. */
    public static void leave(Activity activity) {
        // The process is marked background before onPause and onStop run, so the SDK sees the app
        // as left when those callbacks fire.
        inForeground(activity, false);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
    }

    /** The user comes back to the game screen. */
    public static void comeBack(Activity activity) {
        // The process is marked foreground first, then restart, start and resume run in the order
        // Android uses on return.
        inForeground(activity, true);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    private static void inForeground(Context context, boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the whole process list with this one process.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Taps the text (a CommonDialog button) in the latest dialog. */
    public static void tapText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Depth-first from the decor view. The first TextView with exactly this text wins.
        TextView view = text(dialog.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        view.performClick();
    }

    private static TextView text(View v, String text) {
        // contentEquals compares the text even when getText() returns a styled CharSequence rather
        // than a String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
