package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.view.CommonDialog;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.obsalio.x3dgame.wangyu.X3dPrivacyActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Steps on the SDK's screens shared by the engine-facing tests (role info, reports, exit, update, H5 game). */
public final class Screens {

    private Screens() {
    }

    /** An init action the game-server stand-in's init answer carries. */
    public static JsonObject action(String type, String target) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("target", target);
        return a;
    }

    /** Launches the game as Game.startGame does, but waits for the given condition instead of the init's end. */
    public static ActivityController<MainActivity> launch(BooleanSupplier until) throws Exception {
        // setup() takes the launcher through onResume, so a consent dialog it shows is already up
        // here.
        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        // The latest dialog may be left from an earlier step; only one still showing is tapped.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            Game.tap(consent, "同意");
        }
        // Peek leaves the intent in place; getNextStartedActivity below takes it to start
        // MainActivity.
        Game.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 3000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        // Fails the test when until never holds within the wait.
        assertTrue(Game.waitFor(until, 20000));
        return main;
    }

    /** The SDK's confirm dialog on screen, if one is. */
    public static Dialog sdkDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one of another class, gives null.
        return d instanceof CommonDialog && d.isShowing() ? d : null;
    }

    /** The visible view showing this text (the SDK's dialogs use TextViews as buttons). */
    public static TextView text(View v, String text) {
        // Only the view's own visibility is checked, not its parents'. contentEquals also matches
        // styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first: the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static TextView text(Dialog d, String text) {
        return text(d.getWindow().getDecorView(), text);
    }
}
