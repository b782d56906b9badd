package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.obsalio.x3dgame.wangyu.X3dPrivacyActivity;
import com.ptdxsmall.xxgame.R;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a user and the engine would, against the game-server stand-in. */
public final class Game {
    public static GameServer server;

    private Game() {
    }

    public static String appId() {
        return RuntimeEnvironment.getApplication().getString(R.string.xzg_app_id);
    }

    /** Starts the game-server stand-in for this app and points every SDK base URL at it. */
    public static GameServer startServer() throws Exception {
        server = new GameServer(appId(), RuntimeEnvironment.getApplication().getString(R.string.xzg_app_secret)).start();
        for (int i = 0; i < RetrofitUtils.BaseUrlLists.size(); i++) {
            RetrofitUtils.BaseUrlLists.set(i, server.baseUrl() + "/");
        }
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    public static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    public static void tap(Dialog dialog, String text) {
        button(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Launches the launcher, agrees to the consent if asked, follows it to the game screen, waits for init. */
    public static MainActivity startGame() throws Exception {
        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            tap(consent, "同意");
        }
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 3000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> WyGameHandler.getInitState() != 1, 30000);
        return main;
    }
}
