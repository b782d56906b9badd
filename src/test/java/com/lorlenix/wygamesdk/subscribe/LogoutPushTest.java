package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class LogoutPushTest {

    @After
    public void stopBroker() {
        Pushes.stop();
    }

    @Test
    public void logoutDisconnectsForGoodAndTheNextLoginConnectsAgain() throws Exception {
        Pushes.login();
        assertTrue(Pushes.connected());
        String first = Pushes.client();

        Game.logout();
        assertTrue(Game.waitFor(() -> Pushes.broker.clients().isEmpty(), 5000));
        // A never-true condition: a plain 5 s wait, longer than the 2 s after which a lost
        // connection comes back.
        Game.waitFor(() -> false, 5000); // a lost connection would be taken up again after 2 s; a logout is not
        assertTrue(Pushes.broker.clients().isEmpty());
        // One subscribe call only: the logout made no new connection.
        assertEquals(1, Collections.frequency(Game.server.calls, "/api/subscribe"));

        Game.openLogin();
        Game.click("wy_login_btn"); // the saved account
        assertNotNull(Game.waitForLoginResult(1, 10000));
        assertTrue(Pushes.connected());
        // The new login gets a new broker client.
        assertNotEquals(first, Pushes.client());
    }
}
