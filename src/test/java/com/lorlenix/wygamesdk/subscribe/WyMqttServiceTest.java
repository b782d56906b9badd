package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class WyMqttServiceTest {

    @After
    public void stopBroker() {
        Pushes.stop();
    }

    @Test
    public void loginAskingForPushSubscribesToTheUsersTopicsAndPushesShow() throws Exception {
        LoginInfo user = Pushes.login();
        assertTrue(Pushes.connected());
        assertTrue(Game.server.calls.contains("/api/subscribe"));
        // Compared as sorted sets: exactly the user's own topic and the all-users topic, in any
        // order, and nothing else.
        assertEquals(new TreeSet<>(Arrays.asList(Pushes.push.userTopic(user.getUid()), Pushes.push.allTopic())),
                Pushes.broker.subscriptions(Pushes.client()));

        // A message on either topic must reach the screen as a marquee.
        assertTrue(Pushes.marqueeShows(Pushes.push.userTopic(user.getUid()), "维护补偿已发放"));
        assertTrue(Pushes.marqueeShows(Pushes.push.allTopic(), "周末双倍经验"));
    }
}
