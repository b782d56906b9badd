package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPushTest {

    @After
    public void stopBroker() {
        Pushes.stop();
    }

    @Test
    public void backgroundDropsTheForegroundOnlyTopicAndReturnTakesItAgain() throws Exception {
        LoginInfo user = Pushes.login();
        assertTrue(Pushes.connected());
        String client = Pushes.client();
        String all = Pushes.push.allTopic();
        // Robolectric's own controller of the game screen, read by reflection, drives its
        // lifecycle.
        ActivityController<MainActivity> screen = ReflectionHelpers.getField(shadowOf(Game.main), "controller");

        // Set before the pause and stop, so the process already reads as not foreground when the
        // screen stops.
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED); // the user switched away
        screen.pause().stop();
        assertTrue(Game.waitFor(() -> !Pushes.broker.subscriptions(client).contains(all), 5000));
        // In the background only the user's own topic stays.
        assertEquals(Collections.singleton(Pushes.push.userTopic(user.getUid())), Pushes.broker.subscriptions(client));

        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        screen.restart().resume();
        assertTrue(Game.waitFor(() -> Pushes.broker.subscriptions(client).contains(all), 5000));
        // The same client takes the topic again; the connection is kept, not renewed.
        assertEquals(Collections.singletonList(client), Pushes.broker.clients());
        // Messages on the topic for all show again once it is taken back.
        assertTrue(Pushes.marqueeShows(all, "周末双倍经验"));
    }

    private static void processImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(Game.main.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        shadowOf(Game.main.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }
}
