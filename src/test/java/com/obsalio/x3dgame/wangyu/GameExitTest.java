package com.obsalio.x3dgame.wangyu;

import static org.junit.Assert.*;
import static testsupport.Screens.*;

import android.app.Dialog;

import com.telvotec.x3dgame.lib.PlatformHelper;

import gameserver.GameServer;
import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class GameExitTest {

    /** Thrown by the engine's quit callback: the test stops there, before the SDK kills the process. */
    static class EngineQuits extends RuntimeException {
    }

    @Test
    public void backKeyShowsTheExitDialogAndConfirmRunsTheGamesExit() throws Exception {
        GameServer server = Game.startServer();
        server.initActions.add(action("open_close", server.baseUrl() + Reports.OPEN_CLOSE));
        MainActivity game = Game.startGame();
        List<String> quits = new ArrayList<>();
        // Throwing stops the confirm click before the SDK goes on to kill the process; the catch
        // below proves the listener ran exactly once.
        Runnable quit = () -> {
            quits.add("quit");
            throw new EngineQuits();
        };

        assertTrue(PlatformHelper.isSdkExit());
        PlatformHelper.doSdkQuit(quit);
        Dialog dialog = sdkDialog();
        assertNotNull(text(dialog, "确定要退出游戏吗？"));
        // Cancel must neither call the game's exit nor finish the activity.
        text(dialog, "取消").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(quits.isEmpty());
        assertFalse(game.isFinishing());

        // The count before confirming, so the report this exit sends is the one at index reports.
        int reports = Reports.of(server).received("open_close").size();
        PlatformHelper.doSdkQuit(quit);
        try {
            text(sdkDialog(), "确定").performClick();
            fail("the game's exit listener was not called");
        } catch (EngineQuits expected) {
            assertEquals(1, quits.size());
        }
        // False only because EngineQuits cut the exit short.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // the exit time went to the open/close report before
        assertTrue(Game.waitFor(() -> Reports.of(server).received("open_close").size() == reports + 1, 5000));
        // The first close entry must hold a non-empty exit time.
        assertFalse(Reports.of(server).received("open_close").get(reports).getAsJsonArray("close").get(0).getAsString().isEmpty());
    }
}
