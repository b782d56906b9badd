package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class OfflinePushTest {

    @After
    public void stopBroker() {
        Pushes.stop();
    }

    private static int subscribeCalls() {
        return Collections.frequency(Game.server.calls, "/api/subscribe");
    }

    @Test
    public void offlineDisconnectsAndComesBackAfterItsRetryOrNeverForRetryZero() throws Exception {
        Pushes.login();
        assertTrue(Pushes.connected());
        String first = Pushes.client();

        // Retry is in seconds: the SDK reconnects after 3 s.
        Pushes.send("{\"type\":\"offline\",\"retry\":\"3\"}");
        assertTrue(Game.waitFor(() -> Pushes.broker.clients().isEmpty(), 5000));
        assertEquals(1, subscribeCalls());
        // Reconnecting asks the subscribe endpoint for a new login, hence a second call and a new
        // client.
        assertTrue(Pushes.connected()); // after 3 s: new login from the subscribe endpoint
        assertEquals(2, subscribeCalls());
        assertNotEquals(first, Pushes.client());

        Pushes.send("{\"type\":\"offline\",\"retry\":\"0\"}");
        assertTrue(Game.waitFor(() -> Pushes.broker.clients().isEmpty(), 5000));
        // Twice the earlier 3 s delay; with retry "0" no reconnect comes.
        Game.waitFor(() -> false, 6000);
        assertTrue(Pushes.broker.clients().isEmpty());
        assertEquals(2, subscribeCalls());
    }
}
