package start;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonParser;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.view.PushAlertDialog;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.obsalio.x3dgame.wangyu.X3dPrivacyActivity;

import gameserver.GameServer;
import gameserver.Push;
import testsupport.Broker;
import testsupport.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The program's start, as Android starts it (run by `mvn test -Pstart`, kept out of the normal test run):
 * the game-server stand-in, the application, the launcher's consent, the game screen and the SDK's init.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The prefix sets these lines apart from the app's own log output.
     */
    static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() throws Exception {
        GameServer server = Game.startServer();
        say("game server stand-in at " + server.baseUrl() + " (app " + Game.appId() + "); the SDK points at it");
        Broker broker = Broker.start(server);
        say("MQTT broker (Moquette) at " + broker.address() + "; the login answers ask the SDK to subscribe");

        // setup() runs the launcher through onResume, so its consent dialog is showing.
        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        say("launcher shows the consent dialog: " + (consent != null && consent.isShowing()));
        // Unlike Game.startGame, this fails outright when no consent dialog is shown.
        Button agree = Game.button(consent.getWindow().getDecorView(), "同意");
        say("user taps " + agree.getText());
        agree.performClick();
        say("announcement shown; consent stored");
        // The launcher starts the next activity only after the announcement; waits up to 3 s.
        Game.waitFor(() -> org.robolectric.Shadows.shadowOf(launcher).peekNextStartedActivity() != null, 3000);
        Intent next = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        say("after the announcement the launcher starts " + next.getComponent().getClassName()
                + (launcher.isFinishing() ? " and finishes" : ""));

        // Robolectric does not launch started activities; the recorded intent is used to build the
        // game screen.
        Game.main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        say("game screen shown; SDK init requested");
        // Init state 1 means still running; waits up to 20 s for it to change.
        Game.waitFor(() -> WyGameHandler.getInitState() != 1, 20000);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WySDK init")) {
            say("game's init callback: " + item.msg);
        }
        say("SDK init state " + WyGameHandler.getInitState() + " (2 = done), toast: " + ShadowToast.getTextOfLatestToast());
        say("the engine asks for the login (PlatformHelper.openLogin); the user takes the guest option");
        LoginInfo login = Game.loginAsGuest();
        say("engine's LoginResult: uid " + (login == null ? null : login.getUid() + ", token " + login.getToken()));
        String topic = Push.of(server).userTopic(login.getUid());
        // clients() leaves out the server's publisher, so one client means the app alone
        // subscribed.
        say("push subscribed: " + Game.waitFor(() -> broker.clients().size() == 1
                && broker.subscriptions(broker.clients().get(0)).contains(topic), 30000) + " " + broker.clients());
        broker.publish(topic, JsonParser.parseString("{\"type\":\"alert\",\"title\":\"维护公告\",\"message\":\"今晚停服维护\","
                + "\"buttons\":[{\"label\":\"知道了\",\"click\":{\"action\":\"close\"}}]}").getAsJsonObject());
        Game.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PushAlertDialog, 5000);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "维护公告", View.FIND_VIEWS_WITH_TEXT);
        say("server pushes an alert to " + topic + "; the game shows it: " + !shown.isEmpty());
        say("server calls: " + server.calls);
        broker.stop();
        server.stop();
    }
}
