package start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.obsalio.x3dgame.wangyu.X3dPrivacyActivity;

import gameserver.GameServer;
import testsupport.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start, as Android starts it (run by `mvn test -Pstart`, kept out of the normal test run):
 * the game-server stand-in, the application, the launcher's consent, the game screen and the SDK's init.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() throws Exception {
        GameServer server = Game.startServer();
        say("game server stand-in at " + server.baseUrl() + " (app " + Game.appId() + "); the SDK points at it");

        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        say("launcher shows the consent dialog: " + (consent != null && consent.isShowing()));
        Button agree = Game.button(consent.getWindow().getDecorView(), "同意");
        say("user taps " + agree.getText());
        agree.performClick();
        say("announcement shown; consent stored");
        Game.waitFor(() -> org.robolectric.Shadows.shadowOf(launcher).peekNextStartedActivity() != null, 3000);
        Intent next = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        say("after the announcement the launcher starts " + next.getComponent().getClassName()
                + (launcher.isFinishing() ? " and finishes" : ""));

        Game.main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        say("game screen shown; SDK init requested");
        Game.waitFor(() -> WyGameHandler.getInitState() != 1, 20000);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WySDK init")) {
            say("game's init callback: " + item.msg);
        }
        say("SDK init state " + WyGameHandler.getInitState() + " (2 = done), toast: " + ShadowToast.getTextOfLatestToast());
        say("the engine asks for the login (PlatformHelper.openLogin); the user takes the guest option");
        com.lorlenix.wygamesdk.bean.cp.LoginInfo login = Game.loginAsGuest();
        say("engine's LoginResult: uid " + (login == null ? null : login.getUid() + ", token " + login.getToken()));
        say("server calls: " + server.calls);
        server.stop();
    }
}
