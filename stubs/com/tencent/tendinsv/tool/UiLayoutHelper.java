/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's auth-page layout helpers: sizes and offsets
 * in dp, -1 (or less) keeps the layout's own.
 */
package com.tencent.tendinsv.tool;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.tendinsv.utils.DensityUtils;
import com.tencent.tendinsv.view.LoginVideoView;

public class UiLayoutHelper {

    public static void setImmersiveMode(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** The page keeps the theme's system bars. */
    public static void initSystemBarTintConfig(Window window, AuthThemeConfig config) {
    }

    public static void setDialogWindowLayout(Activity activity, int width, int height, int offsetX, int offsetY, boolean bottom) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.width = DensityUtils.dp2px(activity, width);
        attrs.height = DensityUtils.dp2px(activity, height);
        attrs.x = DensityUtils.dp2px(activity, offsetX);
        attrs.y = DensityUtils.dp2px(activity, offsetY);
        attrs.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
        activity.getWindow().setAttributes(attrs);
    }

    public static void layoutWrapView(Context context, View view, int left, int top, int right, int bottom, int width, int height) {
        RelativeLayout.LayoutParams params = params(view);
        params.setMargins(px(context, left, params.leftMargin), px(context, top, params.topMargin),
                px(context, right, params.rightMargin), px(context, bottom, params.bottomMargin));
        size(context, params, width, height);
        view.setLayoutParams(params);
    }

    public static void setViewSize(Context context, View view, int width, int height) {
        RelativeLayout.LayoutParams params = params(view);
        size(context, params, width, height);
        view.setLayoutParams(params);
    }

    public static void startBgVideo(LoginVideoView videoView, Context context, String path) {
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }

    public static void layoutViewAndImage(Context context, View root, int width, int height, int offsetX, int offsetRightX,
                                          int offsetY, ImageView image) {
        RelativeLayout.LayoutParams params = params(root);
        if (offsetRightX >= 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = DensityUtils.dp2px(context, offsetRightX);
        } else {
            params.leftMargin = px(context, offsetX, params.leftMargin);
        }
        params.topMargin = px(context, offsetY, params.topMargin);
        root.setLayoutParams(params);
        setViewSize(context, image, width, height);
    }

    public static void layoutFullWidthView(Context context, View view, int width, int height, int offsetX, int offsetY, int offsetBottomY) {
        RelativeLayout.LayoutParams params = params(view);
        size(context, params, width, height);
        place(context, params, offsetX, offsetY, offsetBottomY);
        view.setLayoutParams(params);
    }

    public static void layoutLoginButton(Context context, View view, int width, int height, int offsetX, int offsetY, int offsetBottomY) {
        layoutFullWidthView(context, view, width, height, offsetX, offsetY, offsetBottomY);
    }

    public static void alignViewWithMargins(Context context, View view, int offsetX, int offsetY, int offsetBottomY) {
        RelativeLayout.LayoutParams params = params(view);
        place(context, params, offsetX, offsetY, offsetBottomY);
        view.setLayoutParams(params);
    }

    /** App widgets keep the layout they came with. */
    public static void layoutWidget(Context context, LaunchTimer widget) {
    }

    private static RelativeLayout.LayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) params;
        }
        return params == null ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) : new RelativeLayout.LayoutParams(params);
    }

    private static void size(Context context, RelativeLayout.LayoutParams params, int width, int height) {
        params.width = width < 0 ? params.width : DensityUtils.dp2px(context, width);
        params.height = height < 0 ? params.height : DensityUtils.dp2px(context, height);
    }

    private static void place(Context context, RelativeLayout.LayoutParams params, int offsetX, int offsetY, int offsetBottomY) {
        if (offsetX >= 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = DensityUtils.dp2px(context, offsetX);
        }
        if (offsetY >= 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = DensityUtils.dp2px(context, offsetY);
        } else if (offsetBottomY >= 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DensityUtils.dp2px(context, offsetBottomY);
        }
    }

    private static int px(Context context, int dp, int keep) {
        return dp < 0 ? keep : DensityUtils.dp2px(context, dp);
    }
}
