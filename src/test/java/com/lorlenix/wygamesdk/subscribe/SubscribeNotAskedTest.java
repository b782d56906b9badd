package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;

import gameserver.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Broker;
import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class SubscribeNotAskedTest {
    private Broker broker;

    @After
    public void stopBroker() {
        broker.stop();
    }

    @Test
    public void loginNotAskingForPushSubscribesNothing() throws Exception {
        broker = Broker.start(Game.startServer());
        // Set before the guest login, so the login itself sees that push is not wanted.
        Accounts.of(Game.server).subscribe = false;
        assertNotNull(Game.loginAsGuest());
        // The condition is never true, so this always waits the full 3 s; a late subscribe or
        // broker connection would still show in the checks below.
        Game.waitFor(() -> false, 3000);
        assertFalse(Game.server.calls.contains("/api/subscribe"));
        assertTrue(broker.clients().isEmpty());
    }
}
