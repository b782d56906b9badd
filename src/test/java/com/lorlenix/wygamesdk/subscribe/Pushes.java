package com.lorlenix.wygamesdk.subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;

import gameserver.Push;

import org.robolectric.shadows.ShadowChoreographer;

import testsupport.Broker;
import testsupport.Game;

/** Steps the push tests share: the stand-in with its broker, a guest logged in, pushes from the server. */
final class Pushes {
    /**
     * Set by login() and shared by all steps of a test; stop() resets the broker between tests.
     */
    static Broker broker;
    static Push push;
    static LoginInfo user;

    private Pushes() {
    }

    /** Starts the stand-in and its broker, the game, and logs a guest in; the login answer asks for push. */
    static LoginInfo login() throws Exception {
        broker = Broker.start(Game.startServer());
        push = Push.of(Game.server);
        user = Game.loginAsGuest();
        return user;
    }

    /** Waits until the SDK is connected to the broker and has taken the user's two topics. */
    static boolean connected() throws InterruptedException {
        // The two topics are the user's own and the one for all; up to 30 s for the connect and
        // both subscriptions.
        return Game.waitFor(() -> broker.clients().size() == 1 && broker.subscriptions(client()).size() == 2, 30000);
    }

    static String client() {
        // "" when no client is connected.
        return broker.clients().isEmpty() ? "" : broker.clients().get(0);
    }

    /** The server pushes a message (JSON) to the user's own topic. */
    static void send(String json) throws Exception {
        send(push.userTopic(user.getUid()), json);
    }

    static void send(String topic, String json) throws Exception {
        // Invalid JSON fails here, before anything is published.
        broker.publish(topic, JsonParser.parseString(json).getAsJsonObject());
    }

    /** The server pushes a marquee to a topic; returns whether its text shows on the game screen. */
    static boolean marqueeShows(String topic, String text) throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock: the banner scrolls for seconds
        send(topic, "{\"type\":\"marquee\",\"message\":\"" + text + "\",\"position\":\"bottom\"}");
        return Game.waitFor(() -> shows(Game.main.findViewById(android.R.id.content), text), 5000);
    }

    static boolean shows(View v, String text) {
        // isShown also needs every parent visible, so a hidden banner does not count.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // Depth-first through every child group until one shows the text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void stop() {
        if (broker != null) {
            broker.stop();
            // Cleared so a second stop does nothing.
            broker = null;
        }
    }
}
