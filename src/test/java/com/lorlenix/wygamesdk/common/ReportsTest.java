package com.lorlenix.wygamesdk.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.ActivityManager;
import android.app.Application;

import com.google.gson.JsonObject;
import com.obsalio.x3dgame.wangyu.MainActivity;

import gameserver.GameServer;
import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void initActionsAndActiveTimeReportToTheirTargets() throws Exception {
        GameServer server = Game.startServer();
        Reports reports = Reports.of(server);
        JsonObject appList = action("app_list", server.baseUrl() + Reports.APP_LIST);
        appList.addProperty("system", "1");
        server.initActions.add(appList);
        server.initActions.add(action("open_close", server.baseUrl() + Reports.OPEN_CLOSE));
        JsonObject boost = action("boost", server.baseUrl() + Reports.BOOST);
        boost.addProperty("max_size", "8");
        server.initActions.add(boost);
        ActivityController<MainActivity> game = launch(() -> reports.received("open_close").size() == 1
                && reports.received("app_list").size() == 1 && reports.received("boost").size() == 1);
        assertEquals(2, WyGameHandler.getInitState());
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
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        game.pause().stop();
        assertTrue(Game.waitFor(() -> reports.received("open_close").size() == 2, 5000));
        assertFalse(reports.received("open_close").get(1).getAsJsonArray("close").get(0).getAsString().isEmpty());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        game.restart().start().resume();
        assertTrue(Game.waitFor(() -> reports.received("open_close").size() == 3, 5000));
        assertFalse(reports.received("open_close").get(2).getAsJsonArray("open").get(0).getAsString().isEmpty());
    }
}
