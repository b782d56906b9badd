/*
 * Decides whether the display has a notch and how much top inset to report for it. On Android P
 * and later, the root window insets' cutout and the window's cutout mode decide. Below P, or when
 * the insets are not ready, it falls back to reflective checks against vendor-specific classes,
 * properties and features, and any one of them reporting a notch is enough. getNotchSize reports
 * the system status bar height as the notch size, and the per-brand size helpers are separate
 * public entry points. hasNotchScreen stores its Activity in a static field that the vendor checks
 * read, so it must run before any of them.
 */
package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchScreenAdjustHelper {
	/**
	 * Codes returned by getDeviceBrand; 0 means none of the brand strings matched.
	 */
	public static final int DEVICE_BRAND_OPPO = 1;
	public static final int DEVICE_BRAND_HUAWEI = 2;
	public static final int DEVICE_BRAND_VIVO = 3;
	public static final int DEVICE_BRAND_XIAOMI = 4;
	private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
	private static final int VIVO_FILLET = 0x00000008;//是否有圆角
	/**
	 * Set on every hasNotchScreen call and read by getNotchSize and the private vendor checks, so
	 * it must be set before they run.
	 */
	private static Context mContext = null;
	/**
	 * Fixed value returned by getNotchSizeAtOppo; nothing here changes it.
	 */
	private static int default_notch_size = 80;

	public static boolean hasNotchScreen(final Activity activity) {
		mContext = activity;
		// Below Android O the method reports no notch without trying any vendor check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

			return false;
		}
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.P)
		{
			DisplayCutout displayCutout = null;
			WindowInsets rootWindowInsets = null;
			// The insets are null while the decor view is not attached to a window; in that case
			// the P path is skipped and the vendor checks below decide.
			rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
			if (rootWindowInsets != null) {
				//getDisplayCutout()的返回值，表示有无刘海屏以及手机的刘海位置和大小
				displayCutout = rootWindowInsets.getDisplayCutout();
				if (displayCutout == null) {
					LogHelper.e("NotchScreenAdjustHelper", "displayCutout is null!");
					return false;
				}
				//Android P刘海屏Api
				//LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER不允许显示到刘海屏
				//LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES只有全屏的时候才可以显示到刘海屏，非全屏不显示到刘海屏
				//LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT非全屏的时候，内容不允许延伸到刘海屏
				if (activity.getWindow().getAttributes().layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
					LogHelper.e("NotchScreenAdjustHelper", "layoutInDisplayCutoutMode is " + activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
					return false;
				}
				// A cutout exists and the window's mode does not forbid drawing into it.
				return true;
			}
		}

		// Because of short-circuit evaluation, the first vendor check that returns true ends the
		// chain; each check returns false when its classes or features are absent.
		return hasNotchAtXiaomi() || hasNotchAtHuawei() || hasNotchAtOPPO() || NotchScreenAdjustHelper.hasNotchAtVivo();
	}
	public static int getNotchSize(final Activity activity){
		// The brand is used here only in the log messages.
		int brand = getDeviceBrand();
		if(!hasNotchScreen(activity))
		{
			LogHelper.i("NotchScreenAdjustHelper","NoNotchScreen!---brand="+brand+"\n");

			return 0;
		}
		// When the global setting force_black equals 1, the size is 0 even on a notched screen; an
		// unset value reads as the default 0.
		if(Settings.Global.getInt(mContext.getContentResolver(),
				"force_black", 0) == 1)
		{
			return 0;
		}
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(outMetrics);

		int displayWidth = outMetrics.widthPixels;
		int displayHeight = outMetrics.heightPixels;
		LogHelper.i("NotchScreenAdjustHelper", "displayWidth = " + displayWidth + ", displayHeight = " + displayHeight + "\n");
		int notch_size = 0;
		// 刘海高度取状态栏高度
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is not found, which leaves the size at 0.
		if (resourceId > 0) {
			notch_size = activity.getResources().getDimensionPixelSize(resourceId);
		}
		LogHelper.i("NotchScreenAdjustHelper", "HasNotchScreen!---brand="+brand+"\nNotchSize="+notch_size+"!");

		return notch_size;
	}

	private static boolean hasNotchAtXiaomi() {
		boolean ret = false;
		// The manufacturer string must match exactly, including case.
		if(Build.MANUFACTURER.equals("Xiaomi"))
		{
			try {
				/**
				 * <pre>
				 *     0 同 samsung 设备
				 *     1 全面屏
				 * </pre>
				 */
				int result = 0;
				// Loads a hidden framework class by name and calls its static getInt(String, int)
				// through reflection, passing 0 as the default.
				final ClassLoader cl = mContext.getClassLoader();
				@SuppressWarnings("rawtypes")
				final Class SystemProperties = cl.loadClass("android.os.SystemProperties");
				//参数类型
				@SuppressWarnings("rawtypes")
				final Class[] paramTypes = new Class[2];
				paramTypes[0] = String.class;
				paramTypes[1] = int.class;
				@SuppressWarnings("unchecked")
				final Method getInt = SystemProperties.getMethod("getInt", paramTypes);
				//参数
				final Object[] params = new Object[2];
				params[0] = new String("ro.miui.notch");
				params[1] = new Integer(0);
				// Only the value 1 reports a notch; an absent property yields the default 0.
				result = (Integer) getInt.invoke(SystemProperties, params);
				if(result==1)
					ret = true;
			} catch (final ClassNotFoundException e) {
				e.printStackTrace();
			} catch (final NoSuchMethodException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if(ret)
		{
			Log.i("NotchAdjustHelper","hasNotchAtXiaomi:true");
		}
		else
		{
			Log.i("NotchAdjustHelper","hasNotchAtXiaomi:false");
		}
		return ret;
	}
	private static int getNotchSizeAtXiaomi(final Context context){

		// The same status bar height lookup that getNotchSize uses.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId>0){
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}
	private static boolean hasNotchAtHuawei() {
		boolean ret = false;
		try {
			ClassLoader cl = mContext.getClassLoader();
			// The method is static, so the Class object passed to invoke as the receiver is
			// ignored.
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			Log.e("NotchAdjustHelper", "hasNotchAtHuawei Exception");

		} finally {
			// Returning from finally means any exception thrown in the try ends with the false
			// default.
			return ret;
		}
	}

	public static int getNotchSizeAtHuawei(Context context) {
		// The two-zero default makes the result 0 whenever the reflective call fails.
		int[] ret = new int[]{0, 0};
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[]) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");

		} catch (Exception e) {
			Log.e("NotchScreenUtil", "getNotchSize Exception");

		}
		// Element 1 of the returned array is the value reported as the size.
		return ret[1];
	}
	private static boolean hasNotchAtVivo() {
		boolean ret = false;
		try {
			ClassLoader cl = mContext.getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method method = FtFeature.getMethod("isFeatureSupport", int.class);
			// VIVO_NOTCH is the feature flag passed to the static isFeatureSupport check.
			ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
		} catch (ClassNotFoundException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			Log.e("NotchAdjustHelper", "hasNotchAtVivo Exception");
		} finally {
			return ret;
		}
	}
	public static int getNotchSizeAtVivo(Context context) {
		// Converts a fixed 27 dp to pixels; at a density of 2.75 that is 74.25, truncated to 74.
		return dp2px(context,27);
	}

	private static int dp2px(Context context, int dp) {
		// applyDimension multiplies by the display density, and the int cast truncates instead of
		// rounding.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	private static boolean hasNotchAtOPPO() {
		boolean ret = false;

		String pkgName = mContext.getPackageName();
		// Without this system feature, the method returns false before trying any reflection.
		if (!mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
			return ret;
		}
		try {
			ClassLoader cl = mContext.getClassLoader();
			Class ColorNotchUtils = cl.loadClass("com.color.util.ColorDisplayCompatUtils");
			Method get = ColorNotchUtils.getMethod("inInstalledCompatPkgList", int.class);
			// The reflective result is negated, so a true answer means no notch.
			ret = !(boolean) get.invoke(ColorNotchUtils, pkgName);
		} catch (ClassNotFoundException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtOppo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("NotchAdjustHelper", "hasNotchAtOppo NoSuchMethodException");
		} catch (Exception e) {
			Log.e("NotchAdjustHelper", "hasNotchAtOppo Exception");
		} finally {
			return ret;
		}
	}
	public static int getNotchSizeAtOppo() {
		return default_notch_size;
	}
	public static int getDeviceBrand() {
		// Trimming and upper-casing make the substring checks below ignore case and surrounding
		// spaces.
		String brand = Build.BRAND.trim().toUpperCase();
		LogHelper.i("NotchScreenAdjustHelper","getDeviceBrand()->"+brand);

		if (brand.contains("HUAWEI")) {
			Log.d("device brand", "HUAWEI");
			return DEVICE_BRAND_HUAWEI;
		}
		// Two different brand strings map to the same constant, and the first matching check wins.
		if (brand.contains("HONOR")) {
			Log.d("device brand", "HONOR");
			return DEVICE_BRAND_HUAWEI;
		}
		if (brand.contains("OPPO")) {
			Log.d("device brand", "OPPO");
			return DEVICE_BRAND_OPPO;
		}
		if (brand.contains("VIVO")) {
			Log.d("device brand", "VIVO");
			return DEVICE_BRAND_VIVO;
		}
		if (brand.contains("XIAOMI")) {
			Log.d("device brand", "XIAOMI");
			return DEVICE_BRAND_XIAOMI;
		}
		return 0;
	}
}
