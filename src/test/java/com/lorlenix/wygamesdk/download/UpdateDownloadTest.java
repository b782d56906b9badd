package com.lorlenix.wygamesdk.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.common.WyGameHandler;

import gameserver.GameServer;
import gameserver.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    /** Plays the system's DownloadManager for the one queued request: fetches it, stores it, broadcasts completion. */
    static void completeDownload(Application app) throws Exception {
        ShadowDownloadManager dm = shadowOf(app.getSystemService(DownloadManager.class));
        // Exactly one request must be queued, or the id scan below could run forever.
        assertTrue(Game.waitFor(() -> dm.getRequestCount() == 1, 5000));
        // The id handed to the SDK is not known here, so ids are tried upward from 0 until one has
        // a request.
        long id = 0;
        while (dm.getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = dm.getRequest(id);
        // The file is written at the destination the SDK chose, which is where the installer
        // intent must point.
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the id so that it matches the SDK's own request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The condition never holds; this only gives the completion receiver 200 ms to run.
        Game.waitFor(() -> false, 200);
    }

    @Test
    public void optionalUpdateDownloadsThePackageAndStartsTheInstaller() throws Exception {
        // the device's public Download directory lies in its external storage, as on a phone
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        GameServer server = Game.startServer();
        JsonObject update = action("update", server.baseUrl() + Reports.UPDATE_APK);
        // force "0" makes the update optional. Init stays at state 1 until the player answers,
        // then moves to 2.
        update.addProperty("force", "0");
        update.addProperty("message", "发现新版本 1.1");
        server.initActions.add(update);
        launch(() -> sdkDialog() != null);
        Dialog dialog = sdkDialog();
        assertNotNull(text(dialog, "发现新版本 1.1"));
        assertEquals(1, WyGameHandler.getInitState()); // init waits for the player's answer
        text(dialog, "立即更新").performClick();
        assertEquals(2, WyGameHandler.getInitState());

        Application app = RuntimeEnvironment.getApplication();
        // Accepting the update starts DownloadService with an intent that carries the download
        // URL.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Built from the same intent, so onStartCommand handles this download.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // once killed, the system does not start it again without its intent (its download URL)
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(start, 0, 1));
        completeDownload(app);
        assertEquals("开始下载，请稍候", ShadowToast.getTextOfLatestToast());

        // On completion the installer opens a content URI from the app's fileprovider. Read
        // permission is granted on the URI, and the activity starts in a new task.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/xxgame-update.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stored file must hold exactly what the test server serves for UPDATE_APK.
        assertEquals("xxgame update package " + Reports.UPDATE_APK,
                new String(Files.readAllBytes(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).toPath().resolve("xxgame-update.apk"))));
    }
}
