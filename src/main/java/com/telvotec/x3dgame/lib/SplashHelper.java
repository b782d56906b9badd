/*
 * Process-wide singleton that puts the layout_splash view over the UnityPlayer and notifies
 * optional listeners when it is shown and hidden. show inflates a fresh view and keeps it in
 * customView. hide removes that view and clears the field, so hide without an earlier show does
 * nothing and calls no listener.
 */
package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.telvotec.x3dgame.R;

public class SplashHelper {
	private static SplashHelper mInstance = null;
	/**
	 * Double-checked, so the lock is taken only while no instance exists yet.
	 */
	public static SplashHelper getInstance() {
		if (mInstance == null) {
			synchronized (SplashHelper.class) {
				if (mInstance == null) {
					mInstance = new SplashHelper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The view added by the latest show; null when nothing is shown.
	 */
	private View customView = null;

	// 展示SDK界面提供给游戏的回调
	public interface onShowSplashListener {
		public void showSplash();
	}

	// 隐藏SDK界面提供给游戏的回调
	public interface onHideSplashListener {
		public void hideSplash();
	}

	private onShowSplashListener onShowSplashListener = null;
	private onHideSplashListener onHideSplashListener = null;

	/**
	 * 展示SDK界面： 用户可以参照layout_splash布局写自己的布局也可以直接在名字为layout_splash的布局文件中直接修改
	 * @param mUnityPlayer
	 *            (UnityPlayer对象)
	 * @param mUnityContext
	 *            (Context对象)
	 */
	public void show(final UnityPlayer mUnityPlayer, Context mUnityContext) {
		customView = LayoutInflater.from(mUnityContext).inflate(R.layout.layout_splash, null, false);
		mUnityPlayer.addView(customView);
		// The listener runs after the view has been added to the player.
		if (null != onShowSplashListener) {
			onShowSplashListener.showSplash();
		}
	}

	/**
	 * 隐藏SDK界面
	 * 
	 * @param mUnityPlayer
	 * @param mUnityContext
	 */
	public void hide(UnityPlayer mUnityPlayer, Context mUnityContext) {
		if (customView == null)
			return;
		mUnityPlayer.removeView(customView);
		customView = null;
		if (null != onHideSplashListener) {
			onHideSplashListener.hideSplash();
		}

	}

	// 设置展示SDK界面回调
	public void setOnShowSplashListener(onShowSplashListener onShowSplashListener) {
		this.onShowSplashListener = onShowSplashListener;
	}

	// 设置隐藏SDK界面回调
	public void setonHideSplashListener(onHideSplashListener onHideSplashListener) {
		this.onHideSplashListener = onHideSplashListener;
	}
}
