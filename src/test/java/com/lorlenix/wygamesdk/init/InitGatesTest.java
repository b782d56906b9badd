package com.lorlenix.wygamesdk.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.AlertDialog;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.telvotec.x3dgame.lib.PlatformHelper;

import gameserver.GameServer;
import gameserver.GameServerCodec;
import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class InitGatesTest {

    /**
     * One server drives three init outcomes in turn. Each phase removes the previous action, so
     * only its own action is served.
     */
    @Test
    public void forcedUpdateBlocksInitAndLoginAndRemoteCloseFailsInit() throws Exception {
        GameServer server = Game.startServer();
        JsonObject update = action("update", server.baseUrl() + Reports.UPDATE_APK);
        update.addProperty("force", "1");
        update.addProperty("message", "必须更新");
        server.initActions.add(update);
        launch(() -> sdkDialog() != null);
        Dialog dialog = sdkDialog();
        // A forced update offers no cancel button, and the back key leaves the dialog up.
        assertNull(text(dialog, "取消"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        text(dialog, "立即更新").performClick();
        // Taking the update starts the download service, but the init stays failed at state 0 and
        // the dialog stays shown, so the game cannot go on.
        assertEquals(0, WyGameHandler.getInitState());
        assertEquals("初始化失败", ShadowLog.getLogsForTag("WySDK init").get(0).msg);
        assertEquals(DownloadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(dialog.isShowing());

        // the engine asks for the login: the SDK inits again and the server's remote close stops it
        server.initActions.remove(0);
        JsonObject close = action("close", "");
        close.addProperty("message", "服务器维护中");
        server.initActions.add(close);
        PlatformHelper.openLogin();
        assertTrue(Game.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog closing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("服务器维护中", shadowOf(closing).getTitle().toString());
        assertFalse(shadowOf(closing).isCancelable());
        // Cleared so the first init log read below comes from the remote close, not from the
        // earlier update failure.
        ShadowLog.clear();
        closing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Nothing to wait for; this only lets 500 ms pass for the work the click hands on.
        Game.waitFor(() -> false, 500);
        assertEquals(0, WyGameHandler.getInitState());
        assertEquals("确定退出", ShadowToast.getTextOfLatestToast());
        assertEquals("初始化失败", ShadowLog.getLogsForTag("WySDK init").get(0).msg);
        assertFalse(LoginViewDialogFrame.sShowing);

        // the moved init answers with one more redirect: the init fails rather than waiting for ever
        server.initActions.remove(0);
        server.moved = true;
        // The redirect target is the same moved path, so following redirects without a limit would
        // loop.
        server.endpoint(GameServerCodec.INIT_PATH + "/moved", (req, ex) -> GameServer.answer("redirect")
                .put2("url", server.baseUrl() + GameServerCodec.INIT_PATH + "/moved").json);
        PlatformHelper.openLogin();
        assertTrue(Game.waitFor(() -> "初始化失败,msg:redirect again".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, WyGameHandler.getInitState());
    }
}
