package com.lorlenix.wygamesdk.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.result.IResult;
import com.obsalio.x3dgame.wangyu.MainActivity;

import gameserver.GameServer;
import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void reportsReachTheirEndpoints() throws Exception {
        GameServer server = Game.startServer();
        Reports reports = Reports.of(server);
        // Each init action names a report and the URL it must be sent to at start-up.
        JsonObject appList = action("app_list", server.baseUrl() + Reports.APP_LIST);
        // With system set to "1", the app list report must also carry sys_list.
        appList.addProperty("system", "1");
        server.initActions.add(appList);
        server.initActions.add(action("open_close", server.baseUrl() + Reports.OPEN_CLOSE));
        JsonObject boost = action("boost", server.baseUrl() + Reports.BOOST);
        // max_size "8" caps the boost value, so it must come back at most 8 characters long.
        boost.addProperty("max_size", "8");
        server.initActions.add(boost);
        MainActivity main = Game.startGame();
        assertTrue(Game.waitFor(() -> reports.received("open_close").size() == 1
                && reports.received("app_list").size() == 1 && reports.received("boost").size() == 1, 5000));
        Application app = RuntimeEnvironment.getApplication();
        JsonObject apps = reports.received("app_list").get(0);
        assertTrue(apps.get("device").getAsString().startsWith("d-"));
        assertTrue(apps.getAsJsonArray("app_list").toString().contains(app.getPackageName()));
        assertTrue(apps.has("sys_list"));
        assertFalse(reports.received("open_close").get(0).getAsJsonArray("open").get(0).getAsString().isEmpty());
        assertTrue(reports.received("boost").get(0).get("boost").getAsString().length() <= 8);

        // the game goes to the background and comes back: both times are reported
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // The shadow process list decides whether the app counts as backgrounded. CACHED makes the
        // pause and stop below report a close.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        // Drives the lifecycle callbacks directly on the running activity.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        assertTrue(Game.waitFor(() -> reports.received("open_close").size() == 2, 5000));
        assertFalse(reports.received("open_close").get(1).getAsJsonArray("close").get(0).getAsString().isEmpty());
        // Set back to FOREGROUND before the restart, so the return is reported as a new open
        // entry.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        assertTrue(Game.waitFor(() -> reports.received("open_close").size() == 3, 5000));
        assertFalse(reports.received("open_close").get(2).getAsJsonArray("open").get(0).getAsString().isEmpty());

        // ads before a login: nothing is reported, the ad is refused
        List<String> ads = new ArrayList<>();
        // Before any login, the ad report is dropped and the ad request fails through onFail.
        WyGame.adView("csj", "show", "reward", "1", "");
        WyGame.wyShowAds(main, "ad-1", "reward", new IResult<String>() {
            @Override
            public void onSuccess(String data) {
                ads.add(data);
            }

            @Override
            public void onFail(String error) {
                ads.add("fail " + error);
            }
        });
        Game.waitFor(() -> false, 500);
        assertTrue(reports.received("adview").isEmpty());
        assertEquals("[fail 请先登录]", ads.toString());

        // a new guest: the register test report; then the game's ad report under the user
        LoginInfo user = Game.loginAsGuest();
        // A new guest sends a test report whose type begins with "register" and whose content
        // holds the new uid.
        assertTrue(Game.waitFor(() -> !reports.received("test_report").isEmpty(), 5000));
        assertTrue(reports.received("test_report").get(0).get("type").getAsString().startsWith("register"));
        assertTrue(reports.received("test_report").get(0).get("content").getAsString().contains(user.getUid()));
        WyGame.adView("csj", "show", "reward", "1", "");
        assertTrue(Game.waitFor(() -> reports.received("adview").size() == 1, 5000));
        JsonObject ad = reports.received("adview").get(0);
        assertEquals(user.getUid(), ad.get("uid").getAsString());
        assertEquals("csj", ad.get("type").getAsString());
        // The remark joins the four arguments after the type with commas. The empty last argument
        // leaves a trailing comma: "show,reward,1,".
        assertEquals("show,reward,1,", ad.get("remark").getAsString());
    }
}
