package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.lorlenix.wygamesdk.view.PushAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Game;

/**
 * Push alerts with their buttons, and system messages posted as notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertAndSystemPushTest {

    @After
    public void stopBroker() {
        // Each test starts its own broker; stopping it here keeps it out of the next test.
        Pushes.stop();
    }

    /** The alert dialog the push raised, once it shows. */
    private static Dialog alert() throws InterruptedException {
        // The latest dialog may be some other one, or one not yet shown; only a showing push alert
        // counts.
        Game.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PushAlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    private static View label(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The page the app has opened in the browser since the last look, else null. */
    private static String browserOpened() {
        String page = null;
        // Drains every started activity, so the next look sees only pages opened since; the last
        // browser page wins.
        for (Intent i; (i = shadowOf(Game.main.getApplication()).getNextStartedActivity()) != null; ) {
            page = Intent.ACTION_VIEW.equals(i.getAction()) ? i.getDataString() : page;
        }
        return page;
    }

    @Test
    public void alertShowsItsButtonsWhoseActionsRunAndSystemMessagePostsANotification() throws Exception {
        Pushes.login();
        assertTrue(Pushes.connected());
        String page = Game.server.baseUrl() + "/event?id=7";
        Pushes.send("{\"type\":\"alert\",\"title\":\"维护公告\",\"message\":\"今晚 2 点停服维护\",\"buttons\":["
                + "{\"label\":\"知道了\",\"click\":{\"action\":\"close\"}},"
                + "{\"label\":\"去看看\",\"click\":{\"action\":\"jump\",\"url\":\"" + java.net.URLEncoder.encode(page, "UTF-8") + "\"}}]}");
        Dialog dialog = alert();
        assertTrue(dialog.isShowing());
        assertNotNull(label(dialog, "维护公告"));
        assertNotNull(label(dialog, "今晚 2 点停服维护"));
        // An alert does not close on back; only its buttons close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        label(dialog, "去看看").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(page, browserOpened());

        Pushes.send("{\"type\":\"alert\",\"title\":\"提示\",\"message\":\"活动已结束\",\"buttons\":[{\"label\":\"知道了\",\"click\":{\"action\":\"close\"}}]}");
        // Without this wait, alert() could look at the first dialog before the second is raised.
        Game.waitFor(() -> ShadowDialog.getLatestDialog() != dialog, 5000);
        Dialog second = alert();
        assertNull(label(second, "去看看"));
        label(second, "知道了").performClick();
        assertFalse(second.isShowing());
        // A close button opens nothing; the browser look above drained the first jump.
        assertNull(browserOpened());

        NotificationManager notifications = Game.main.getSystemService(NotificationManager.class);
        Pushes.send("{\"type\":\"system\",\"title\":\"活动\",\"message\":\"双倍经验开启\",\"icon_url\":\"" + Game.server.baseUrl() + "/img/event.png\"}");
        assertTrue(Game.waitFor(() -> shadowOf(notifications).size() == 1, 10000));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("活动", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("双倍经验开启", posted.extras.getString(Notification.EXTRA_TEXT));

        // an icon address sent URL-encoded is loaded from the address it encodes
        String icon = java.net.URLEncoder.encode(Game.server.baseUrl() + "/img/gift.png", "UTF-8");
        Pushes.send("{\"type\":\"system\",\"title\":\"礼包\",\"message\":\"新礼包上线\",\"icon_url\":\"" + icon + "\"}");
        assertTrue(Game.waitFor(() -> shadowOf(notifications).size() == 2, 10000));
        // The icon is fetched from the decoded path on the server.
        assertTrue(Game.server.calls.contains("/img/gift.png"));
    }
}
