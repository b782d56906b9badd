/*
 * Plays the video named by the video_url intent extra full screen and closes when playback ends or
 * the close icon is tapped. onCreate only calls playVideo when the URL starts with http; otherwise
 * it shows a toast and stays open with no video. onPause stores the playback position, and the
 * OnPreparedListener seeks back to it each time the player is prepared, so a resumed video
 * continues where it stopped. Back opens WyGame.exit.
 */
package com.lorlenix.wygamesdk.init;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.lorlenix.wygamesdk.base.BaseActivity;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

public class WyVideoActivity extends BaseActivity implements View.OnClickListener {

    private VideoView videoView;
    private String videoUrl = "";
    /**
     * Playback position in milliseconds; 0 until the first pause, so the first prepare starts at
     * the beginning.
     */
    private int savedPosition = 0;

    private void playVideo(String videoUrl) {
        try {
            Uri videoUri = Uri.parse(videoUrl);
            // MATCH_PARENT plus alignment to all four parent edges stretches the video over the
            // whole RelativeLayout.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(relativeParams);
            videoView.setOnCompletionListener(new CompletionListener());
            videoView.setVideoURI(videoUri);
            LogUtils.log("start video");
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Seek and start are posted to the main thread; e.g. paused at 12500 ms, the
                    // next prepare seeks to 12500 and plays on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            videoView.seekTo(savedPosition);
                            videoView.start();
                        }
                    });
                }
            });

        } catch (Exception e) {
            LogUtils.log("播放视频异常：" + e);

        }
    }

    @Override
    public void onClick(View v) {
        // The close icon's id is looked up by resource name, as ids here come from getResourceId.
        int close = SdkUtils.getResourceId("wy_video_close_iv", "id");
        if (v.getId() == close) {
            LogUtils.log("video closed");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SdkUtils.getResourceId("wy_activity_video", "layout"));

        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("video_url");
        }
        videoView = findViewById(SdkUtils.getResourceId("wy_video_view", "id"));

        ImageView videoCloseIv = findViewById(SdkUtils.getResourceId("wy_video_close_iv", "id"));
        videoCloseIv.setOnClickListener(this);

        // An empty or missing extra is rejected, as is anything not starting with http; https
        // still passes.
        if (TextUtils.isEmpty(videoUrl) || !videoUrl.startsWith("http")) {
            ToastUtils.show("参数异常，请检查！！！");
        } else {
            //播放视频
            playVideo(videoUrl);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WyGame.exit(this, new OnExitListener() {
                @Override
                public void onExit() {

                }
            });
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing so the OnPreparedListener can restore it.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume() reopens the video, and the resulting prepare applies savedPosition.
        videoView.resume();
    }

    /**
     * Closes the activity as soon as the video reaches its end.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.log("video completed");
            finish();
        }
    }

}
