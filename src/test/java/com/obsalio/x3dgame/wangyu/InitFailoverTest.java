package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class InitFailoverTest {

    @Test
    public void firstBaseUrlUnreachableFailsOverToTheNext() throws Exception {
        Game.startServer();
        int closed;
        // Bound to a free port and closed at once, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        RetrofitUtils.BaseUrlLists.set(0, "http://127.0.0.1:" + closed + "/");
        // Both the list entry and the manager's global domain point at the closed port, so the
        // first init request fails.
        RetrofitUrlManager.getInstance().setGlobalDomain(RetrofitUtils.BaseUrlLists.get(0));
        Game.startGame();
        // 2 is the state a successful init ends in; index "1" means the second base URL was kept
        // after the first failed.
        assertEquals(2, WyGameHandler.getInitState());
        assertEquals("1", SpUtils.getInstance().getString("base_url_index"));
        assertTrue(Game.server.calls.contains("/sdk/init"));
    }
}
