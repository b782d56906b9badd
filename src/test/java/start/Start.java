package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.obsalio.x3dgame.wangyu.X3dPrivacyActivity;
import com.ptdxsmall.xxgame.R;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The program's start, as Android starts it (run by `mvn test -Pstart`, kept out of the normal test run):
 * the game-server stand-in, the application, the launcher's consent, the game screen and the SDK's init.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static void say(String line) {
        System.out.println("[start] " + line);
    }

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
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

    @Test
    public void start() throws Exception {
        String appId = RuntimeEnvironment.getApplication().getString(R.string.xzg_app_id);
        String secret = RuntimeEnvironment.getApplication().getString(R.string.xzg_app_secret);
        GameServer server = new GameServer(appId, secret).start();
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        say("game server stand-in at " + server.baseUrl() + " (app " + appId + ")");

        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        say("launcher shows the consent dialog: " + (consent != null && consent.isShowing()));
        Button agree = button(consent.getWindow().getDecorView(), "同意");
        say("user taps " + agree.getText());
        agree.performClick();
        say("announcement shown; consent stored");
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 3000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        say("after the announcement the launcher starts " + next.getComponent().getClassName()
                + (launcher.isFinishing() ? " and finishes" : ""));

        Robolectric.buildActivity(MainActivity.class, next).setup();
        say("game screen shown; SDK init requested");
        waitFor(() -> WyGameHandler.getInitState() != 1, 20000);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WySDK init")) {
            say("game's init callback: " + item.msg);
        }
        say("SDK init state " + WyGameHandler.getInitState() + " (2 = done), toast: " + ShadowToast.getTextOfLatestToast());
        say("server calls: " + server.calls);
        server.stop();
    }
}
