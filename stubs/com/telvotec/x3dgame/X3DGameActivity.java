/*
 * Stand-in for the engine's game activity (the engine is not part of this project).
 * It shows a UnityPlayer view, initialises the engine's Java helpers as the engine does
 * at start, and forwards its lifecycle to PlatformHelper.
 */
package com.telvotec.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvotec.x3dgame.lib.LocationHelper;
import com.telvotec.x3dgame.lib.LogHelper;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.telvotec.x3dgame.lib.SoundRecorderHelper;
import com.telvotec.x3dgame.lib.Unity3DHelper;
import com.unity3d.player.UnityPlayer;

public class X3DGameActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        UnityPlayer.currentActivity = this;
        Unity3DHelper.init(this);
        LogHelper.init();
        SoundRecorderHelper.init(this);
        LocationHelper.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformHelper.onDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        PlatformHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHelper.onActivityResult(requestCode, resultCode, data);
    }
}
