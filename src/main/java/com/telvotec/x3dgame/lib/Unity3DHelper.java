package com.telvotec.x3dgame.lib;

import android.content.Context;

import java.io.File;

public class Unity3DHelper {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	// 缓存目录（以分隔符结尾）
	public static String getSdcardCachePath() {
		File dir = sContext.getExternalCacheDir();
		if (dir == null) {
			dir = sContext.getCacheDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
