package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.WebView;

import com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class PopupPushTest {

    @After
    public void stopBroker() {
        Pushes.stop();
    }

    /** The web pop-ups showing on the game screen, oldest first. */
    private static List<PopupDialogFrame> popups() {
        // Only pop-ups added and showing count; fragments closing or closed are left out.
        List<PopupDialogFrame> shown = new ArrayList<>();
        for (Fragment f : Game.main.getFragmentManager().getFragments()) {
            PopupDialogFrame popup = f instanceof PopupDialogFrame ? (PopupDialogFrame) f : null;
            if (popup != null && popup.isAdded() && popup.getDialog() != null && popup.getDialog().isShowing()) {
                shown.add(popup);
            }
        }
        return shown;
    }

    private static WebView page(PopupDialogFrame popup) {
        return popup.getView().findViewById(Game.id("wy_mqtt_web_wv"));
    }

    /**
     * True when the SDK takes the URL over; false when the WebView loads it itself.
     */
    private static boolean follow(PopupDialogFrame popup, String url) {
        return shadowOf(page(popup)).getWebViewClient().shouldOverrideUrlLoading(page(popup), url);
    }

    /** Two pop-ups open; the top one's window then goes without the SDK. */
    private static void twoPopupsTopGone(String lower, String top) throws Exception {
        Pushes.send(popup(lower));
        assertTrue(Game.waitFor(() -> popups().size() == 1, 5000));
        Pushes.send(popup(top));
        assertTrue(Game.waitFor(() -> popups().size() == 2, 5000));
        // Dismissed on the fragment itself, not through any of the SDK's close buttons.
        popups().get(1).dismiss();
        assertTrue(Game.waitFor(() -> popups().size() == 1, 5000));
    }

    private static String popup(String url) {
        return popup(url, "0");
    }

    private static String popup(String url, String alpha) {
        // The URL goes into the JSON as it is, so it must hold no quote or backslash.
        return "{\"type\":\"popup\",\"url\":\"" + url + "\",\"is_alpha\":\"" + alpha + "\",\"close_button\":\"1\","
                + "\"style\":{\"width\":\"300\",\"height\":\"200\"}}";
    }

    @Test
    public void popupsOpenTheWebPopupOneOverAnotherAndClosingRemovesTheTopOne() throws Exception {
        Pushes.login();
        assertTrue(Pushes.connected());
        String notice = Game.server.baseUrl() + "/notice?id=1";
        String gift = Game.server.baseUrl() + "/notice?id=2";
        Pushes.send(popup(notice));
        assertTrue(Game.waitFor(() -> popups().size() == 1, 5000));
        assertEquals(notice, shadowOf(page(popups().get(0))).getLastLoadedUrl());
        // Pages of the pop-up load with the user's token in the kds-token header.
        assertEquals(Pushes.user.getToken(), shadowOf(page(popups().get(0))).getLastAdditionalHttpHeaders().get("kds-token"));
        // the pop-up's own site opens in it (with the SDK's bridge); another site's page opens in the browser
        assertFalse(follow(popups().get(0), gift));
        // Cleared so the next started activity is the one this link opens.
        shadowOf(Game.main.getApplication()).clearNextStartedActivities();
        assertTrue(follow(popups().get(0), "https://pay.example.com/cashier?order=1"));
        assertEquals("https://pay.example.com/cashier?order=1",
                shadowOf(Game.main.getApplication()).getNextStartedActivity().getDataString());

        Pushes.send(popup(gift));
        assertTrue(Game.waitFor(() -> popups().size() == 2, 5000));
        assertEquals(gift, shadowOf(page(popups().get(1))).getLastLoadedUrl());

        // Closing the top pop-up leaves the one below it showing its own page.
        popups().get(1).getView().findViewById(Game.id("wy_mqtt_web_close")).performClick();
        assertTrue(Game.waitFor(() -> popups().size() == 1, 5000));
        assertEquals(notice, shadowOf(page(popups().get(0))).getLastLoadedUrl());

        // A tap outside the page closes the pop-up too.
        popups().get(0).getView().findViewById(Game.id("wy_mqtt_web_outside_view")).performClick();
        assertTrue(Game.waitFor(() -> popups().isEmpty(), 5000));

        // A transparent page (is_alpha) shows over the game and closes.
        Pushes.send(popup(gift, "1"));
        assertTrue(Game.waitFor(() -> popups().size() == 1, 5000));
        assertEquals(gift, shadowOf(page(popups().get(0))).getLastLoadedUrl());
        // With is_alpha "1" the page's background is fully transparent.
        assertEquals(0, page(popups().get(0)).getBackground().getAlpha());
        popups().get(0).getView().findViewById(Game.id("wy_mqtt_web_close")).performClick();
        assertTrue(Game.waitFor(() -> popups().isEmpty(), 5000));

        // the top pop-up's window goes without the SDK (as when its screen is torn down); closing the other still works
        twoPopupsTopGone(notice, gift);
        popups().get(0).getView().findViewById(Game.id("wy_mqtt_web_close")).performClick();
        assertTrue(Game.waitFor(() -> popups().isEmpty(), 5000));

        // the same, then the page closes all pop-ups; a later pop-up still opens and closes
        twoPopupsTopGone(notice, gift);
        // app_close closes every pop-up, including the one left after its top went.
        assertTrue(follow(popups().get(0), "wysdk://app_close"));
        assertTrue(Game.waitFor(() -> popups().isEmpty(), 5000));
        Pushes.send(popup(gift));
        assertTrue(Game.waitFor(() -> popups().size() == 1, 5000));
        popups().get(0).getView().findViewById(Game.id("wy_mqtt_web_close")).performClick();
        assertTrue(Game.waitFor(() -> popups().isEmpty(), 5000));
    }
}
