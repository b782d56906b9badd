package com.lorlenix.wygamesdk.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import gameserver.GameServer;
import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {

    @Test
    public void h5GameLoadsItsPageAndItsBridgeCallsReachTheSdk() throws Exception {
        GameServer server = Game.startServer();
        String page = server.baseUrl() + Reports.H5_GAME;
        server.initActions.add(action("trampoline", page));
        Game.startGame();
        assertEquals(2, WyGameHandler.getInitState());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());
        WebGameActivity h5 = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) h5.findViewById(SdkUtils.getResourceId("web_game_view", "id")));
        assertEquals(page, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("WyGameSdk"));

        // the page's back key with no history: the SDK's exit dialog
        h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(text(sdkDialog(), "确定要退出游戏吗？"));
        text(sdkDialog(), "取消").performClick();
        assertFalse(h5.isFinishing());
    }
}
