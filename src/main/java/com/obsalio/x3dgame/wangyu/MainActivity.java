package com.obsalio.x3dgame.wangyu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorlenix.wygamesdk.common.WyGame;
import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.lib.PlatformHelper;

public class MainActivity extends X3DGameActivity {

    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper's constructor initialises WyGame with this activity, after the base class
        // has set up in super.onCreate.
        PlatformHelper.init(new GamePlatformSdk(this), this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This and the overrides below forward focus, permission and configuration events to
        // WyGame after the base class has handled them.
        WyGame.onWindowFocusChanged(MainActivity.this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WyGame.onConfigurationChanged(MainActivity.this, newConfig);
    }
}
