package com.telvotec.x3dgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import com.telvotec.x3dgame.lib.LocationHelper;
import com.telvotec.x3dgame.lib.LogHelper;
import com.telvotec.x3dgame.lib.NotchScreenAdjustHelper;
import com.telvotec.x3dgame.lib.PlatformInterface;
import com.telvotec.x3dgame.lib.PlatformInterfaceManager;
import com.telvotec.x3dgame.lib.SoundRecorderHelper;
import com.telvotec.x3dgame.lib.SplashHelper;
import com.telvotec.x3dgame.lib.Unity3DHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the engine layer stands on its own; GameApplication needs the SDK
public class EnginePlatformLayerTest {
    private X3DGameActivity activity;

    @Before
    public void setUp() {
        // sentMessages is static and outlives a test, so it is cleared before each activity start.
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(X3DGameActivity.class).setup().get();
    }

    private String[] lastMessage() {
        // The last message the engine got; fails if none was sent.
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    @Test
    public void recordsVoiceTellsEngineAndPlaysItBack() {
        String dir = activity.getCacheDir().getAbsolutePath();
        assertTrue(SoundRecorderHelper.startRecord(dir));
        // Runs the work the helper posted to the main thread before the next call.
        shadowOf(Looper.getMainLooper()).idle();
        SoundRecorderHelper.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();
        String[] msg = lastMessage();
        assertEquals("GameMain", msg[0]);
        assertEquals("SoundRecorderHelper_OnRecordFinish", msg[1]);
        // The payload is a file name and a number joined by '@', e.g. "record_android_123.amr@2".
        assertTrue(msg[2], msg[2].matches("record_android_\\d+\\.amr@\\d+"));
        assertTrue(new File(dir, "record/local").isDirectory());

        // Everything before the '@' is the file name in the local record folder.
        String file = msg[2].substring(0, msg[2].indexOf('@'));
        String local = dir + File.separator + "record" + File.separator + "local";
        // ShadowMediaPlayer only prepares a data source it has media info for: here 3000 ms long,
        // 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local + File.separator + file),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // Each newly created player replaces the captured one.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        SoundRecorderHelper.playRecord(file, local);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPlaying());
        SoundRecorderHelper.endRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player[0].isPlaying());
        // Playing again must end the first player and start a new one.
        MediaPlayer first = player[0];
        SoundRecorderHelper.playRecord(file, local);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /** A device's recorder: stop fails when the recording is too short to hold any audio. */
    @Implements(MediaRecorder.class)
    public static class ShadowShortMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = ShadowShortMediaRecorder.class)
    public void recordersReleasedWhenRestartedTooShortOrWithoutFolder() throws Exception {
        String dir = activity.getCacheDir().getAbsolutePath();
        SoundRecorderHelper.startRecord(dir);
        shadowOf(Looper.getMainLooper()).idle();
        // The helper's current recorder is read by reflection.
        MediaRecorder first = ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder");
        // Starting again while recording must release the first recorder.
        SoundRecorderHelper.startRecord(dir);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        MediaRecorder second = ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder");
        // This shadow's stop throws. The recorder must still be released and the engine still told
        // the record finished.
        SoundRecorderHelper.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(second).getState());
        assertEquals("SoundRecorderHelper_OnRecordFinish", lastMessage()[1]);

        File plain = new File(dir, "plain");
        plain.createNewFile();
        SoundRecorderHelper.startRecord(plain.getPath()); // no record folder can be made under a file
        shadowOf(Looper.getMainLooper()).idle();
        // The start gives up before keeping a recorder.
        assertNull(ReflectionHelpers.getStaticField(SoundRecorderHelper.class, "mRecorder"));
    }

    @Test
    public void locationUpdatesPositionAndDistance() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Zero until a location has arrived.
        assertEquals(0, LocationHelper.getLatitude(), 0);
        LocationHelper.startUpdatingLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared first, so the assertion below shows that the simulated fix sets it.
        LocationHelper.setPendingUpdate(false);
        assertFalse(LocationHelper.isPendingUpdate());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2304, LocationHelper.getLatitude(), 1e-9);
        assertEquals(121.4737, LocationHelper.getLongitude(), 1e-9);
        assertTrue(LocationHelper.isPendingUpdate());
        LocationHelper.setPendingUpdate(true);
        assertTrue(LocationHelper.isPendingUpdate());

        // one degree of latitude is about 111 km
        assertEquals(111000, LocationHelper.calcGPSDistance(30, 121, 31, 121), 1000);
        LocationHelper.stopUpdatingLocation();
        // Stopping the updates resets the kept coordinates to 0.
        assertEquals(0, LocationHelper.getLongitude(), 0);
    }

    @Test
    public void notchSizeAndBrand() {
        // The test device reports no notch, so the size is 0.
        assertEquals(0, NotchScreenAdjustHelper.getNotchSize(activity));
        // An HONOR brand string maps to the Huawei brand constant.
        ShadowBuild.setBrand("HONOR");
        assertEquals(NotchScreenAdjustHelper.DEVICE_BRAND_HUAWEI, NotchScreenAdjustHelper.getDeviceBrand());
        ShadowBuild.setBrand("Xiaomi");
        assertEquals(NotchScreenAdjustHelper.DEVICE_BRAND_XIAOMI, NotchScreenAdjustHelper.getDeviceBrand());
    }

    @Test
    public void splashShownOverAndRemovedFromThePlayer() {
        // Counted first, so the check does not depend on what the player already holds.
        int before = activity.mUnityPlayer.getChildCount();
        // [0] is set by the show listener, [1] by the hide listener.
        boolean[] shown = new boolean[2];
        SplashHelper.getInstance().setOnShowSplashListener(() -> shown[0] = true);
        SplashHelper.getInstance().setonHideSplashListener(() -> shown[1] = true);
        SplashHelper.getInstance().show(activity.mUnityPlayer, activity);
        assertEquals(before + 1, activity.mUnityPlayer.getChildCount());
        assertTrue(shown[0]);
        SplashHelper.getInstance().hide(activity.mUnityPlayer, activity);
        assertEquals(before, activity.mUnityPlayer.getChildCount());
        assertTrue(shown[1]);
    }

    @Test
    public void platformFunctionsAndScriptCalls() throws Exception {
        PlatformInterfaceManager.Instance().RegistPlatformFunc("getVersion", new PlatformInterface() {
            @Override
            public String PlatformFunc(String data, String callback) {
                return data + ":" + callback;
            }
        });
        assertEquals("1:cb", PlatformInterfaceManager.Instance().CallPlatformFunc("getVersion", "1", "cb"));
        PlatformInterfaceManager.Instance().UnregistPlatformFunc("getVersion");
        // An unregistered name gives an empty string, not null.
        assertEquals("", PlatformInterfaceManager.Instance().CallPlatformFunc("getVersion", "1", "cb"));

        PlatformInterfaceManager.Instance().CallScriptFunc("logout", "");
        String[] msg = lastMessage();
        assertEquals("CallScriptFunc", msg[1]);
        // A script call reaches the engine as CallScriptFunc with callback and data wrapped in
        // JSON.
        assertEquals("{\"callback\":\"logout\",\"data\":\"\"}", msg[2]);
    }

    @Test
    public void logFileWrittenAfterInit() throws Exception {
        // Depends on the activity started in setUp; the log lands in Unity3DHelper's cache path as
        // JavaLog.log.
        LogHelper.i("Engine", "hello");
        File log = new File(Unity3DHelper.getSdcardCachePath() + "JavaLog.log");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[Engine] hello"));
    }
}
