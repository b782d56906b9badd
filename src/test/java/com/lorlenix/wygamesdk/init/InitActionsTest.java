package com.lorlenix.wygamesdk.init;

import static org.junit.Assert.*;
import static testsupport.Screens.action;

import com.lorlenix.wygamesdk.common.WyGameHandler;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class InitActionsTest {

    /**
     * Trampoline and splash actions with empty targets must not stop the init. Init state 2 is
     * what a successful init reaches.
     */
    @Test
    public void trampolineAndSplashWithoutATargetLeaveTheInitToSucceed() throws Exception {
        GameServer server = Game.startServer();
        server.initActions.add(action("trampoline", ""));
        server.initActions.add(action("splash", ""));
        Game.startGame();
        assertEquals(2, WyGameHandler.getInitState());
    }
}
