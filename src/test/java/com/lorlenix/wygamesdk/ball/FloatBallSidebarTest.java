package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.view.JsInterface;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import testsupport.Game;

/**
 * In landscape the user centre URL carries landscape=1, and the panel's width (not its height) is
 * fixed at 360 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FloatBallSidebarTest {

    @Test
    public void tapOpensTheUserCentreWithTheTokenAndItsCloseButtonBringsTheBallBack() throws Exception {
        MainActivity main = Ball.loggedIn();
        // Read before opening, because the URL, the header and the page must all carry this same
        // token.
        String token = SdkConfig.token;
        FloatBallSidebarFrameLayout sidebar = Ball.openSidebar(main);
        assertEquals(View.GONE, Ball.ball(main).getVisibility());

        View root = sidebar.getDialog().getWindow().getDecorView();
        WebView webView = Ball.webView(sidebar);
        assertEquals(Game.server.baseUrl() + "/user_center?token=" + token + "&landscape=1",
                shadowOf(webView).getLastLoadedUrl());
        // The token is sent twice: in the query string and as the kds-token header.
        assertEquals(Collections.singletonMap("kds-token", token), shadowOf(webView).getLastAdditionalHttpHeaders());
        assertTrue(shadowOf(webView).getJavascriptInterface("WyGameSdk") instanceof JsInterface);
        assertEquals(AppInfoUtils.dpToPx(360), Ball.find(root, "wy_float_web_view_ly").getLayoutParams().width);
        assertTrue(Ball.page(webView).contains(token));

        // a picture that fails to load leaves the page shown
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The failing request is not the main frame, so it must not count as a page failure; the
        // WebView stays visible after the page finishes.
        client.onReceivedError(webView, picture(Game.server.baseUrl() + "/img/missing.png"), null);
        client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // the user centre's own site opens in it (with the SDK's bridge); another site's page opens in the browser
        assertFalse(Ball.follow(webView, Game.server.baseUrl() + "/user_center/news"));
        // Cleared so the next started activity read below is the one for the outside link.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        assertTrue(Ball.follow(webView, "https://www.example.com/"));
        assertEquals("https://www.example.com/", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());

        Ball.find(root, "wy_float_ball_close_iv").performClick();
        // The sidebar detaches after the click rather than during it, so the test waits up to 2 s
        // before checking the ball.
        assertTrue(Game.waitFor(() -> !sidebar.isAdded(), 2000));
        assertEquals(View.VISIBLE, Ball.ball(main).getVisibility());
    }

    /** A page's sub-resource request (not the page itself). */
    private static WebResourceRequest picture(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
