package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;

import com.telvotec.x3dgame.lib.PlatformHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class LogoutPushTest {

    @After
    public void stopBroker() {
        Pushes.stop();
    }

    @Test
    public void logoutDisconnectsForGood() throws Exception {
        Pushes.login();
        assertTrue(Pushes.connected());

        PlatformHelper.logout("");
        assertTrue(Game.waitFor(() -> Pushes.broker.clients().isEmpty(), 5000));
        Game.waitFor(() -> false, 5000); // a lost connection would be taken up again after 2 s; a logout is not
        assertTrue(Pushes.broker.clients().isEmpty());
        assertEquals(1, java.util.Collections.frequency(Game.server.calls, "/api/subscribe"));
    }
}
