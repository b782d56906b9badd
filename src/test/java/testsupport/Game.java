package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.db.AccountCursor;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.obsalio.x3dgame.wangyu.MainActivity;
import com.obsalio.x3dgame.wangyu.X3dPrivacyActivity;
import com.obsalio.x3dgame.wangyu.X3dPrivacyDialog;
import com.ptdxsmall.xxgame.R;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user and the engine would, against the game-server stand-in. */
public final class Game {
    /**
     * Static across tests, while Robolectric gives each test a new Application; game() compares
     * the two.
     */
    public static GameServer server;
    /** The game screen once started (startGame / game()). */
    public static MainActivity main;
    private static Object serverApp;
    /** When the last click was (the SDK's double-click rule reads the wall clock). */
    private static long lastClick;

    private Game() {
    }

    public static String appId() {
        return RuntimeEnvironment.getApplication().getString(R.string.xzg_app_id);
    }

    /** Starts the game-server stand-in for this app and points every SDK base URL at it. */
    public static GameServer startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        serverApp = RuntimeEnvironment.getApplication();
        server = new GameServer(appId(), RuntimeEnvironment.getApplication().getString(R.string.xzg_app_secret)).start();
        // Every SDK base URL is replaced. Retrofit base URLs must end in '/'.
        for (int i = 0; i < RetrofitUtils.BaseUrlLists.size(); i++) {
            RetrofitUtils.BaseUrlLists.set(i, server.baseUrl() + "/");
        }
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        X3dPrivacyDialog.userAgreementUrl = server.baseUrl() + "/text/user_agreement.txt";
        X3dPrivacyDialog.privacyPolicyUrl = server.baseUrl() + "/text/user_privacy.txt";
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Each round advances the looper clock 50 ms and sleeps 10 ms of real time for worker
        // threads. A 3000 ms wait is up to 60 rounds, about 600 ms of wall time.
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so the last round counts.
        return done.getAsBoolean();
    }

    public static Button button(View v, String text) {
        // Depth-first, and the first match wins. contentEquals compares the label's characters.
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
        // Throws a NullPointerException when no button has this text.
        button(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Launches the launcher, agrees to the consent if asked, follows it to the game screen, waits for init. */
    public static MainActivity startGame() throws Exception {
        X3dPrivacyActivity launcher = Robolectric.buildActivity(X3dPrivacyActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent only shows until it has been agreed once; later starts go straight on.
        if (consent != null && consent.isShowing()) {
            tap(consent, "同意");
        }
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null, 3000);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits up to 30 s for the init state to leave 1 (running).
        waitFor(() -> WyGameHandler.getInitState() != 1, 30000);
        return main;
    }

    /** The started game: starts the stand-in and the game first if this test has not yet. */
    public static MainActivity game() throws Exception {
        if (server == null || serverApp != RuntimeEnvironment.getApplication()) {
            startServer();
        }
        if (main == null || main.getApplication() != RuntimeEnvironment.getApplication()) {
            startGame();
        }
        return main;
    }

    /** The SDK's login dialog while it is shown, else null. */
    public static LoginViewDialogFrame loginDialog() {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            // A dialog being removed is skipped, so a closing login is not taken for a shown one.
            if (f instanceof LoginViewDialogFrame && f.isAdded() && !f.isRemoving()) {
                return (LoginViewDialogFrame) f;
            }
        }
        return null;
    }

    /** The page on top in the login dialog, else null. */
    public static Fragment page() {
        LoginViewDialogFrame dialog = loginDialog();
        // The login dialog's content frame holds the page on top.
        return dialog == null ? null : dialog.getChildFragmentManager().findFragmentById(id("wy_content_fl"));
    }

    public static int id(String name) {
        // Gives 0 when no id has this name.
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    /** A view of the top page, by id name. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(String name) {
        Fragment page = page();
        return page == null || page.getView() == null ? null : (T) page.getView().findViewById(id(name));
    }

    public static String text(String name) {
        return String.valueOf(((TextView) view(name)).getText());
    }

    /** The user taps a shown view of the top page (a moment after the last tap: the SDK drops taps within 1 s). */
    public static void click(String name) throws InterruptedException {
        // The looper clock moves on 1100 ms. The sleep covers what is left of 1100 ms of wall time
        // since the last tap: a tap 300 ms ago gives an 800 ms sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(Math.max(0, lastClick + 1100 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
        View v = view(name);
        // Tapping a missing or hidden view is a test error, not a silent no-op.
        if (v == null || !v.isShown()) {
            throw new AssertionError(name + " is not shown on " + page());
        }
        v.performClick();
        waitFor(() -> false, 100);
    }

    /** The user ticks the chooser's agreement box unless its icon shows it ticked already. */
    public static void agree() throws InterruptedException {
        ImageView box = view("wy_user_privacy_select_iv");
        int ticked = main.getResources().getIdentifier("wy_iv_select_true", "drawable", main.getPackageName());
        // The icon's source resource tells the ticked state; a second tap would untick the box.
        if (shadowOf(box.getDrawable()).getCreatedFromResId() != ticked) {
            click("wy_user_privacy_select_iv");
        }
    }

    /** The user types into a field of the top page. */
    public static void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The engine logs the player out (PlatformHelper.logout). */
    public static void logout() throws InterruptedException {
        PlatformHelper.logout("");
        // Runs the looper for 100 ms so the logout takes effect.
        waitFor(() -> false, 100);
    }

    /** LoginResult messages the engine has got so far. */
    public static int loginResults() {
        int n = 0;
        // Locked on the list, since messages may arrive from other threads.
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                n += "LoginResult".equals(m[1]) ? 1 : 0;
            }
        }
        return n;
    }

    /** Waits for a LoginResult message after the first `seen` ones; returns it, or null. */
    public static JSONObject waitForLoginResult(int seen, long millis) throws InterruptedException, JSONException {
        if (!waitFor(() -> loginResults() > seen, millis)) {
            return null;
        }
        String last = null;
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                // The last LoginResult wins, taken as the newest.
                last = "LoginResult".equals(m[1]) ? m[2] : last;
            }
        }
        return new JSONObject(last);
    }

    /**
     * The engine asks for the login (PlatformHelper.openLogin); returns the first page the SDK's dialog shows, or
     * null when the SDK logs the saved account in by itself.
     */
    public static Fragment openLogin() throws Exception {
        game();
        int seen = loginResults();
        PlatformHelper.openLogin();
        // Either a page shows, or a LoginResult comes without one when the saved account logs in
        // by itself.
        waitFor(() -> page() != null || loginResults() > seen, 5000);
        return page();
    }

    /** The accounts the SDK has saved on the device, newest first. */
    public static List<AccountInfo> savedAccounts() {
        List<AccountInfo> list = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountStore.queryAccounts());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            list.add(cursor.toAccountInfo());
        }
        // The cursor is closed once all rows are read.
        cursor.close();
        return list;
    }

    /** The system's runtime-permission prompt the app raised and nobody answered yet, else null. */
    public static ShadowActivity.IntentForResult permissionPrompt() {
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        // Only a pending permission request counts; other results-started activities give null.
        return asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction()) ? asked : null;
    }

    /** The user answers the permission prompt: allow or deny. */
    public static void answerPermissionPrompt(boolean allow) {
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested permission, all the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting in the shadow too keeps later permission checks in line with the answer.
            shadowOf(main.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivered as the activity result for the request's own intent.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    /**
     * A logged-in game: starts it if needed, the engine opens the login, and the user takes the chooser's guest
     * option (ticking the agreement box; the server's auto_login may start it by itself), allows the storage
     * prompt if asked, and waits out the countdown. With a saved account the SDK logs that one in by itself.
     * Returns the uid and token of the engine's LoginResult.
     */
    public static LoginInfo loginAsGuest() throws Exception {
        int seen = loginResults();
        Fragment first = openLogin();
        // The chooser layout may be hidden while the server's auto_login starts the guest login by
        // itself; the tap is only made when it shows.
        if (first instanceof FirstLoginFragment && view("wy_fragment_fist_login_ly").isShown()) {
            agree();
            click("wy_visitor_login_iv");
        }
        // Waits for either the LoginResult or a storage prompt, whichever comes first.
        waitFor(() -> loginResults() > seen || permissionPrompt() != null, 15000);
        if (permissionPrompt() != null) {
            answerPermissionPrompt(true);
        }
        JSONObject result = waitForLoginResult(seen, 15000);
        // Null when no LoginResult came within 15 s.
        return result == null ? null : new LoginInfo(result.getString("uid"), result.getString("token"));
    }
}
