package com.lorlenix.wygamesdk.subscribe.Marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.SchemeDispatcher;
import com.lorlenix.wygamesdk.utils.SdkUtils;

/**
 * 跑马灯视图：MQTT marquee 消息在游戏界面上滚动显示一行文字
 */
public class MarqueeFrameView {

    private FrameLayout mMarqueeLy;    // 跑马灯条
    private FrameLayout mContainer;    // activity root view layer
    private ObjectAnimator mAnimator;

    private static volatile MarqueeFrameView mInstance = null;

    private MarqueeFrameView() {
    }

    public static MarqueeFrameView get() {
        if (null == mInstance) {
            synchronized (MarqueeFrameView.class) {
                if (null == mInstance) {
                    mInstance = new MarqueeFrameView();
                }
            }
        }
        return mInstance;
    }

    /**
     * 显示一条跑马灯，正在显示的会被替换
     *
     * @param speed     滚动速度 dp/秒，默认 60
     * @param count     滚动次数，默认 1
     * @param position  top / middle / bottom，默认 top
     * @param direction left（从右向左，默认）/ right
     * @param textColor 文字颜色 #RRGGBB
     * @param backColor 背景颜色 #RRGGBB
     * @param backAlpha 背景透明度 0~1
     * @param textSize  文字大小 sp
     * @param isJump    点击是否跳转
     * @param url       跳转链接
     * @param message   文字
     */
    public MarqueeFrameView add(Context context, String speed, String count, String position, String direction,
                                String textColor, String backColor, String backAlpha, String textSize,
                                final boolean isJump, final String url, String message) {
        remove();
        synchronized (this) {
            Context ctx = context != null ? context : SdkUtils.getAppContext();

            final TextView textView = new TextView(ctx);
            textView.setSingleLine(true);
            textView.setText(message);
            textView.setTextColor(TextUtils.isEmpty(textColor) ? Color.WHITE : Color.parseColor(textColor));
            textView.setTextSize(TextUtils.isEmpty(textSize) ? 14 : Float.parseFloat(textSize));
            int padding = AppInfoUtils.dp2px(6);
            textView.setPadding(padding, padding, padding, padding);
            int textWidth = (int) textView.getPaint().measureText(message) + padding * 2;
            textView.setLayoutParams(new FrameLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            int bgColor = TextUtils.isEmpty(backColor) ? Color.BLACK : Color.parseColor(backColor);
            float alpha = TextUtils.isEmpty(backAlpha) ? 0.5f : Float.parseFloat(backAlpha);
            mMarqueeLy = new FrameLayout(ctx);
            mMarqueeLy.setBackgroundColor(Color.argb((int) (alpha * 255), Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
            mMarqueeLy.addView(textView);
            mMarqueeLy.setLayoutParams(getParams(position));
            if (isJump && !TextUtils.isEmpty(url)) {
                mMarqueeLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeDispatcher.dispatchClickAction(url);
                    }
                });
            }

            if (mContainer == null) {
                mContainer = SdkUtils.getActivityRoot(WyGameHandler.currentActivity);
            }
            if (mContainer != null) {
                mContainer.addView(mMarqueeLy);
            }

            int screenWidth = AppInfoUtils.getScreenWidth();
            boolean toRight = "right".equals(direction);
            float from = toRight ? -textWidth : screenWidth;
            float to = toRight ? screenWidth : -textWidth;
            int pxPerSecond = AppInfoUtils.dp2px(SdkUtils.parseIntOrDefault(speed, 60));
            int times = TextUtils.isEmpty(count) ? 1 : Math.max(1, Integer.parseInt(count));

            mAnimator = ObjectAnimator.ofFloat(textView, "translationX", from, to);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setDuration((screenWidth + textWidth) * 1000L / Math.max(1, pxPerSecond));
            mAnimator.setRepeatCount(times - 1);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        remove();
                    }
                }
            });
            mAnimator.start();
        }
        return this;
    }

    /**
     * 跑马灯跟随到这个 Activity
     */
    public MarqueeFrameView attach(Activity activity) {
        FrameLayout parent = SdkUtils.getActivityRoot(activity);
        if (parent != null && mMarqueeLy != null) {
            SdkUtils.moveView(mMarqueeLy, parent);
        }
        mContainer = parent;
        return this;
    }

    public void remove() {
        synchronized (this) {
            if (mAnimator != null) {
                ObjectAnimator animator = mAnimator;
                mAnimator = null;
                animator.cancel();
            }
            if (mMarqueeLy != null) {
                SdkUtils.removeFromParent(mMarqueeLy);
                mMarqueeLy = null;
            }
        }
    }

    private FrameLayout.LayoutParams getParams(String position) {
        int gravity = Gravity.TOP;
        if ("middle".equals(position) || "center".equals(position)) {
            gravity = Gravity.CENTER_VERTICAL;
        } else if ("bottom".equals(position)) {
            gravity = Gravity.BOTTOM;
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
