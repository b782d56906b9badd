package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.common.WyGameHandler;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {

    @Test
    public void serverErrorStatusReachesTheGamesOnFail() throws Exception {
        Game.startServer();
        Game.server.stop();
        // The game's own server is stopped and requests go to a server started for another app id,
        // whose error text must reach the toast.
        GameServer other = new GameServer("20002", "x3dgame-secret-10001").start();
        RetrofitUrlManager.getInstance().setGlobalDomain(other.baseUrl());
        Game.startGame();
        // 0 after a failed init, against 2 on success.
        assertEquals(0, WyGameHandler.getInitState());
        assertEquals("初始化失败", ShadowLog.getLogsForTag("WySDK init").get(0).msg);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
        other.stop();
    }
}
