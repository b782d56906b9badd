/*
 * Applies the theme color strings in SdkConfig to views. Each public method returns without change
 * when its color string is empty, and parses colors through SdkUtils.parseColorSafe, so an invalid
 * string becomes the white color resource. The kind of view is decided by a substring of its class
 * name. Button-like views go to tintStateDrawables, which uses reflection to tint each state of a
 * StateListDrawable background. Exceptions are printed, not rethrown.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 控件背景设置的帮助类
 */
public class ViewTintHelper {

    /**
     * 设置外部圆角背景
     *
     * @param view view
     */
    public static void applyRoundBackground(View view) {
        if (TextUtils.isEmpty(SdkConfig.themeBackgroundColor)) { //返回颜色是字符串
            return;
        }

        try {
            // The match is on the class name text, so a subclass counts only if its own name
            // contains one of these words. The existing background is replaced, and the corner
            // radius of 18 is in pixels.
            if (view.getClass().getName().contains("RelativeLayout") || view.getClass().getName().contains("LinearLayout")) {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(18); //设置圆角
                bg.setColor(SdkUtils.parseColorSafe(SdkConfig.themeBackgroundColor));//填充色
                view.setBackground(bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据控件的状态来设置背景颜色(selector类型)
     *
     * @param view view
     */
    private static void tintStateDrawables(View view, String bgColor) {
        // The cast is outside the try. A background that is not a StateListDrawable throws
        // ClassCastException, which applyTintByType's catch then absorbs.
        StateListDrawable stateListDrawable = (StateListDrawable) view.getBackground();

        try {
            Method getStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Method getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet", Integer.TYPE);
            Method getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable", Integer.TYPE);
            // The three methods are looked up by name on StateListDrawable. If a lookup fails, the
            // error is printed and no state is tinted.
            int count = (int) getStateCount.invoke(stateListDrawable);
            for (int i = 0; i < count; i++) {
                int[] stateSet = (int[]) getStateSet.invoke(stateListDrawable, i);
                if (stateSet != null && stateSet.length != 0) {
                    // StateListDrawable stores a required state as a positive attribute id and a
                    // negated one as a negative id. Each state in the set reapplies the filter, so
                    // the last state in the set decides the color.
                    for (int state : stateSet) {
                        if (state > 0) {
                            Drawable stateDrawable = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                            //选中状态的颜色
                            stateDrawable.setColorFilter(SdkUtils.getColorById(SdkUtils.getResourceId("wy_font_common_2", "color")), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            Drawable stateDrawable = (Drawable) getStateDrawable.invoke(stateListDrawable, i);
                            //普通状态的颜色
                            stateDrawable.setColorFilter(SdkUtils.parseColorSafe(bgColor), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                } else {

                    // A state item with an empty set is the default item, and its drawable must be
                    // a GradientDrawable. Any other type throws ClassCastException, which reaches
                    // the caller's catch.
                    GradientDrawable stateDrawable = (GradientDrawable) getStateDrawable.invoke(stateListDrawable, i);
                    //无状态时直接设置填充色
                    stateDrawable.setColor(SdkUtils.parseColorSafe(bgColor));
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文本的颜色
     *
     * @param view view
     */
    public static void applyTextColor(TextView view) {
        if (TextUtils.isEmpty(SdkConfig.themeFontColor)) { //返回颜色是字符串
            return;
        }
        try {
            view.setTextColor(SdkUtils.parseColorSafe(SdkConfig.themeFontColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据不同类型的view，设置不同类型的背景色
     *
     * @param view view
     */
    public static void applyTintByType(View view) {
        if (TextUtils.isEmpty(SdkConfig.themeColor)) {
            return;
        }
        try {
            // "Button" is tested first, so an ImageButton also takes the state-list path. Any
            // class whose name contains "TextView", such as AppCompatTextView, gets a text color.
            // Views matching none of the three are left unchanged.
            if (view.getClass().getName().contains("Button")) { //返回selector类型的颜色
                tintStateDrawables(view, SdkConfig.themeColor);
            } else if (view.getClass().getName().contains("ImageView")) {
                ImageView imageView = (ImageView) view;
                imageView.setColorFilter(SdkUtils.parseColorSafe(SdkConfig.themeColor));
            } else if (view.getClass().getName().contains("TextView")) {
                TextView tv = (TextView) view;
                tv.setTextColor(SdkUtils.parseColorSafe(SdkConfig.themeColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
