package com.lorlenix.wygamesdk.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.obsalio.x3dgame.wangyu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import testsupport.Game;

@RunWith(RobolectricTestRunner.class)
public class WyVideoActivityTest {

    /**
     * showVideo only starts the activity, which Robolectric records but does not run, so it is
     * built from the intent.
     */
    private static WyVideoActivity play(MainActivity game, String url) {
        WyGame.showVideo(game, url);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WyVideoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WyVideoActivity.class, intent).setup().get();
    }

    @Test
    public void videoPlaysAndFinishesIntoTheGameAtItsEndOrOnClose() throws Exception {
        Game.startServer();
        MainActivity game = Game.startGame();
        String url = Game.server.baseUrl() + "/video/opening.mp4";

        WyVideoActivity video = play(game, url);
        ShadowVideoView view = shadowOf((VideoView) video.findViewById(SdkUtils.getResourceId("wy_video_view", "id")));
        assertEquals(url, view.getVideoURIString());
        assertEquals(ShadowVideoView.START, view.getPrevVideoState()); // started, then resumed with the screen
        // The end of playback is simulated by calling the completion listener with a null player.
        view.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());

        WyVideoActivity skipped = play(game, url);
        skipped.findViewById(SdkUtils.getResourceId("wy_video_close_iv", "id")).performClick();
        assertTrue(skipped.isFinishing());
        // Closing the video finishes only the video activity, never the game.
        assertFalse(game.isFinishing());
    }
}
