/*
 * A draggable floating ball overlay that snaps to the nearest screen edge, tucks itself into a
 * half-hidden pose after a delay, opens a sidebar on tap, and shows a red dot or a message label
 * when notified. Touches on the inner container mLinearLy drive the position fields mSetX/mSetY,
 * and on release moveToLeft or moveToRight records the side in mIsLocatedOnLeft and restarts the
 * hide timer. The timer posts back to the UI thread and calls hideToLeft or hideToRight for the
 * recorded side, unless a notification has set isReceiveNotification. The sidebar reference and
 * the Activity are static, so the static show/hide/remove methods act on whatever sidebar the last
 * tap or notification created.
 */
package com.lorlenix.wygamesdk.ball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingMagnetView extends FrameLayout {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP coordinates to
     * tell a tap from a drag.
     */
    private int mDownRawX;
    private int mDownRawY;
    /**
     * 左右两边的悬浮窗
     */
    private TextView mTextViewLeft;
    private TextView mTextViewRight;
    /**
     * 点击事件间隔限制
     */
    private boolean mCanClick = true;

    private Timer mHideTimer;

    /**
     * Static, so the most recently constructed ball's Activity is the one the static
     * initFloatBallSidebar opens the sidebar on.
     */
    private static Activity mActivity;

    private ImageView mIcon;
    private ImageView leftRedView;

    private ImageView rightRedView;

    /**
     * The container that is actually moved, resized and listened to; the red dots and text views
     * are positioned relative to its X/Y and width.
     */
    private RelativeLayout mLinearLy;

    /**
     * Must be the constructor used, because only it inflates the layout and finds the child views;
     * the chained constructors first run init(), which schedules the hide timer before the views
     * exist.
     */
    @SuppressLint("ClickableViewAccessibility")
    public FloatingMagnetView(Context context, Activity activity) {
        // Goes through the three-argument constructor, so super and init() have both run before
        // mActivity is set and the layout is inflated.
        this(context, activity, null);
        mActivity = activity;
        inflate(context, SdkUtils.getResourceId("wy_floating_view", "layout"), this);
        mLinearLy = findViewById(SdkUtils.getResourceId("wy_float_menu_main_ll", "id"));
        mIcon = findViewById(SdkUtils.getResourceId("wy_floating_icon_iv", "id"));
        leftRedView = findViewById(SdkUtils.getResourceId("wy_read_left_view", "id"));
        rightRedView = findViewById(SdkUtils.getResourceId("wy_read_right_view", "id"));

        // A configured red-dot image URL is loaded into both dots; otherwise both fall back to the
        // bundled drawable as a background.
        if (!TextUtils.isEmpty(SdkConfig.floatRedDotImageUrl)) {
            ImageLoader.loadImage(SdkConfig.floatRedDotImageUrl, leftRedView);
            ImageLoader.loadImage(SdkConfig.floatRedDotImageUrl, rightRedView);
        } else {
            leftRedView.setBackgroundResource(SdkUtils.getResourceId("wy_rad_tip", "drawable"));
            rightRedView.setBackgroundResource(SdkUtils.getResourceId("wy_rad_tip", "drawable"));
        }

        mTextViewLeft = findViewById(SdkUtils.getResourceId("wy_float_menu_left_tv", "id"));
        mTextViewRight = findViewById(SdkUtils.getResourceId("wy_float_menu_right_tv", "id"));
        // The ball starts with its normal, fully shown icon; hidden-pose icons are only applied
        // later by hideToLeft/hideToRight.
        String imageUrl = getImgUrl("sFloatImageUrl", SdkConfig.floatImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadIcon(imageUrl, mIcon);
        } else {
            mIcon.setImageResource(SdkUtils.getResourceId("wy_iv_float_whale", "drawable"));
        }
        // All dragging and tapping is handled by this listener on the container, which is why
        // onTouchEvent on the outer frame returns false.
        mLinearLy.setOnTouchListener(new OnTouchListenerImpl());
    }

    /**
     * Discards activity and passes a zero default style to the constructor that calls super and
     * init().
     */
    public FloatingMagnetView(Context context, Activity activity, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves an image URL in order: the given config value if non-empty, else the string stored
     * in SpUtils under key, else "". For example, an empty config value with "a.png" stored under
     * the key returns "a.png".
     */
    private String getImgUrl(String key, String url) {
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(SpUtils.getInstance().getString(key))) {
                url = SpUtils.getInstance().getString(key);
            } else {
                url = "";
            }
        }
        return url;
    }

    /**
     * Calls init(), so every construction path records the ball as left-side and starts the hide
     * timer.
     */
    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Current top-left position of the container in screen pixels, shared by the touch handler,
     * snapping, hiding and message layout.
     */
    private int mSetX;
    private int mSetY;
    /**
     * Which edge the ball is snapped to; it decides the hide direction and which red dot and which
     * text label are used.
     */
    private boolean mIsLocatedOnLeft = true;

    /**
     * Always returns true so the container receives the whole gesture (down, moves and up) rather
     * than only the first event.
     */
    private class OnTouchListenerImpl implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = (int) event.getRawX();
                    mDownRawY = (int) event.getRawY();

                    String imageUrl = getImgUrl("sFloatImageUrl", SdkConfig.floatImageUrl);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageLoader.loadIcon(imageUrl, mIcon);
                    } else {
                        mIcon.setImageResource(SdkUtils.getResourceId("wy_iv_float_whale", "drawable"));
                    }

                    // Pressing restores the normal icon and size and collapses any message label,
                    // so a ball that was tucked or expanded becomes a plain ball before it is
                    // dragged.
                    if (mTextViewLeft.getVisibility() == VISIBLE) {
                        mTextViewLeft.setVisibility(GONE);
                    }
                    if (mTextViewRight.getVisibility() == VISIBLE) {
                        mTextViewRight.setVisibility(GONE);
                    }
                    // The new size only takes effect at the next layout pass, so the
                    // getWidth()/getHeight() calls below still return the size from before this
                    // press.
                    ViewGroup.LayoutParams layoutParams = mLinearLy.getLayoutParams();

                    layoutParams.width = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_normal_width", "dimen")));
                    layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_normal_height", "dimen")));
                    mLinearLy.setLayoutParams(layoutParams);
                    // Centers the ball on the finger, then clamps Y: within half a height of the
                    // top it becomes 0, and past realHeight minus height it becomes that value.
                    // With height 100 and realHeight 2000, a press at Y 1920 gives 1870, then
                    // clamps to 1900. X is not clamped.
                    mSetX = mDownRawX - mLinearLy.getWidth() / 2;
                    mSetY = mDownRawY - mLinearLy.getHeight() / 2;
                    // 向上
                    if (mDownRawY < mLinearLy.getHeight() / 2) {
                        mSetY = 0;
                    }

                    if (mDownRawY > AppInfoUtils.getRealHeight() - mLinearLy.getHeight()) {
                        mSetY = AppInfoUtils.getRealHeight() - mLinearLy.getHeight();
                    }
                    // Stops the pending tuck so the ball is not hidden while it is being dragged;
                    // moveToLeft/moveToRight schedule a fresh timer on release.
                    mHideTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Repeats the same centering and vertical clamp as ACTION_DOWN, but here the
                    // position is applied to the view on every move.
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();
                    //检测是否越界
                    //检查中心位置
                    mSetX = moveX - mLinearLy.getWidth() / 2;
                    mSetY = moveY - mLinearLy.getHeight() / 2;
                    if (moveY < mLinearLy.getHeight() / 2) {
                        mSetY = 0;
                    }
                    if (moveY > AppInfoUtils.getRealHeight() - mLinearLy.getHeight()) {
                        mSetY = AppInfoUtils.getRealHeight() - mLinearLy.getHeight();
                    }
                    mLinearLy.setX(mSetX);
                    mLinearLy.setY(mSetY);

                    // The left dot sits above and left of the ball's top-left corner, pulled back
                    // in by the configured dp offsets.
                    leftRedView.setX(mSetX - leftRedView.getWidth() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
                    leftRedView.setY(mSetY - leftRedView.getHeight() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetY));

                    // The right dot starts at the ball's right edge, moved inward by the X offset,
                    // at the same height as the left dot.
                    rightRedView.setX(mSetX + mLinearLy.getWidth() - AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
                    rightRedView.setY(mSetY - rightRedView.getHeight() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetY));

                    break;
                case MotionEvent.ACTION_UP:
                    // A release counts as a tap only when both X and Y have moved less than the
                    // system touch slop from the press point; for example, with a slop of 24 px, a
                    // drift of 10 px and 5 px is a tap.
                    int upRawX = (int) event.getRawX();
                    int upRawY = (int) event.getRawY();
                    //移动距离小于触摸阈值时视为点击
                    if (Math.abs(upRawX - mDownRawX)
                            < ViewConfiguration.get(SdkUtils.getAppContext()).getScaledTouchSlop()
                            && Math.abs(upRawY - mDownRawY) < ViewConfiguration.get(SdkUtils.getAppContext()).getScaledTouchSlop()) {
                        dealClickEvent();

                        // Under the "show_once" action the red dot is cleared by the first tap and
                        // the tuck timer is allowed to run again.
                        if (redDotAction.equals("show_once")) {

                            isReceiveNotification = false;
                            // 延时调用
                            schedulerHideTimer();
                            if (leftRedView.getVisibility() == View.VISIBLE) {
                                leftRedView.setVisibility(INVISIBLE);
                            }
                            if (rightRedView.getVisibility() == View.VISIBLE) {
                                rightRedView.setVisibility(INVISIBLE);
                            }
                        }
                    }
                    // Snaps by the ball's center against half the screen width, for taps as well
                    // as drags. With screen width 1080, mSetX 600 and width 100, the center is 650
                    // > 540, so the ball goes right.
                    if ((mSetX + mLinearLy.getWidth() / 2) > AppInfoUtils.getScreenWidth() / 2) {
                        moveToRight();
                    } else {
                        moveToLeft();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Closes any popup, then opens the sidebar unless a tap was handled within the configured
     * delay; mCanClick is restored by a message posted to this view.
     */
    protected void dealClickEvent() {
        WyGameHandler.removePopup(false);
        if (mCanClick) {
            initFloatBallSidebar("");
            //防止两次点击太快，重叠弹窗出现
            mCanClick = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCanClick = true;
                }
            }, SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_click_again_delay_duration", "integer")));
        }
    }

    /**
     * Uses mActivity if set, else WyGameHandler.currentActivity. A non-empty URL is stored on the
     * sidebar class, and if a sidebar already exists it is only refreshed, not shown again.
     * Otherwise a new sidebar is obtained, shown, and the float ball is hidden. If there is no
     * Activity or no sidebar can be obtained, a failure toast is shown.
     */
    public static void initFloatBallSidebar(String mqttOpenUrl) {
        if (mActivity != null) {
            if (!TextUtils.isEmpty(mqttOpenUrl)) {
                FloatBallSidebarFrameLayout.mqttOpenUrl = mqttOpenUrl;
                if (sFloatBallSidebar != null) {
                    sFloatBallSidebar.refreshWebView();
                    return;
                }
            }
            // With an empty URL, or with no existing sidebar, the old reference is dropped and a
            // fresh instance is requested on every call.
            if (sFloatBallSidebar != null) {
                sFloatBallSidebar = null;
            }
            sFloatBallSidebar = FloatBallSidebarFrameLayout.get();
            if (sFloatBallSidebar != null) {
                sFloatBallSidebar.showFloatBallDialog(mActivity);

                // The sidebar and the ball are shown one at a time: opening it clears the show
                // flag and hides the ball, and hide/remove below reverse that.
                InitUtil.isShowFloatBall = false;
                WyGameHandler.hideFloatBall();
                return;
            }
        } else if (WyGameHandler.currentActivity != null) {
            if (!TextUtils.isEmpty(mqttOpenUrl)) {
                FloatBallSidebarFrameLayout.mqttOpenUrl = mqttOpenUrl;
                if (sFloatBallSidebar != null) {
                    sFloatBallSidebar.refreshWebView();
                    return;
                }
            }
            if (sFloatBallSidebar != null) {
                sFloatBallSidebar = null;
            }
            sFloatBallSidebar = FloatBallSidebarFrameLayout.get();
            if (sFloatBallSidebar != null) {
                sFloatBallSidebar.showFloatBallDialog(WyGameHandler.currentActivity);

                InitUtil.isShowFloatBall = false;
                WyGameHandler.hideFloatBall();
                return;
            }
        }
        // Only reached when no sidebar could be shown or refreshed, since every success path
        // returns first.
        ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId("wy_create_center_fail", "string")));
    }

    /**
     * Shared by all instances and the static methods; null means the next initFloatBallSidebar
     * builds a new sidebar.
     */
    private static FloatBallSidebarFrameLayout sFloatBallSidebar;

    /**
     * Re-shows an existing sidebar without rebuilding it; does nothing if none was created.
     */
    public static void showFloatBallSidebar() {
        if (sFloatBallSidebar != null) {
            sFloatBallSidebar.setVisibility(true);

            InitUtil.isShowFloatBall = false;
            WyGameHandler.hideFloatBall();
        }
    }

    /**
     * Hides the sidebar but keeps the reference, so showFloatBallSidebar can bring the same one
     * back.
     */
    public static void hideFloatBallSidebar() {
        if (sFloatBallSidebar != null) {
            sFloatBallSidebar.setVisibility(false);

            InitUtil.isShowFloatBall = true;
            WyGameHandler.showFloatBallIfAllowed();
        }
    }

    /**
     * Lets the sidebar clean up, then drops the reference so the next open creates a new one, and
     * allows the ball to reappear.
     */
    public static void removeFloatBallSidebar() {
        if (sFloatBallSidebar != null) {
            sFloatBallSidebar.onRemove();
            sFloatBallSidebar = null;

            InitUtil.isShowFloatBall = true;
            WyGameHandler.showFloatBallIfAllowed();
        }
    }

    /**
     * Every ball starts on the left edge with a tuck countdown running.
     */
    private void init() {
        mIsLocatedOnLeft = true;
        schedulerHideTimer();
    }

    /**
     * Restarts the tuck countdown. A cancelled Timer cannot schedule again, so a new one is
     * created on each call, and the delay comes from an integer resource.
     */
    public void schedulerHideTimer() {
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
        mHideTimer = new Timer();
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the view changes are posted to
                // the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked when the timer fires, not when it is scheduled, so a
                        // notification that arrives during the countdown keeps the ball fully
                        // shown.
                        if (!isReceiveNotification) {
                            if (mIsLocatedOnLeft) {
                                hideToLeft();
                            } else {
                                hideToRight();
                            }
                        }
                    }
                });
            }
        }, SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_hide_float_ball_delay", "integer")));
    }

    /**
     * Triggered when this view has been removed
     */
    public void onRemove() {
        // Cancelling ends the Timer's thread and any pending tuck.
        mHideTimer.cancel();
    }

    /**
     * After a rotation the stored position can be outside the new bounds, so the ball is
     * re-placed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //检测是否越界
        if (!FloatBallSidebarFrameLayout.isBackEnable && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, while the sidebar's back handling is off, a left-side ball is moved so
            // its bottom edge sits at mid-screen: with screen height 1080 and ball height 100, Y
            // becomes 440, and the right dot follows.
            if (mIsLocatedOnLeft) {
                mSetY = AppInfoUtils.getScreenHeight() / 2 - mLinearLy.getHeight();
                mLinearLy.setY(mSetY);
                rightRedView.setY(mSetY - rightRedView.getHeight() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetY));
            }
        }
        // A right-side ball is re-pinned to the new real screen width, with the left dot moved to
        // match.
        if (!mIsLocatedOnLeft) {
            mLinearLy.setX(AppInfoUtils.getRealWidth() - mLinearLy.getWidth());
            leftRedView.setX(AppInfoUtils.getRealWidth() - mLinearLy.getWidth() - AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
        }
    }

    /**
     * The outer frame never consumes touches; only the inner container's listener handles them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Tucks the ball into the left edge with the left-hide icon and a reduced size.
     */
    private void hideToLeft() {
        String imageUrl = getImgUrl("sFloatHideLeftImageUrl", SdkConfig.floatHideLeftImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadIcon(imageUrl, mIcon);
        } else {
            mIcon.setImageResource(SdkUtils.getResourceId("wy_iv_hide_left", "drawable"));
        }

        // Uses the alternative hide dimensions only when leftBallBitmap exists with a positive
        // width and height; a null or empty bitmap uses the default hide size.
        ViewGroup.LayoutParams layoutParams = mLinearLy.getLayoutParams();
        if (leftBallBitmap != null) {
            if (leftBallBitmap.getWidth() > 0 && leftBallBitmap.getHeight() > 0) {
                layoutParams.width = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_other_width", "dimen")));
                layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_other_height", "dimen")));
            } else {
                layoutParams.width = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_width", "dimen")));
                layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_height", "dimen")));
            }
        } else {
            layoutParams.width = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_width", "dimen")));
            layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_height", "dimen")));
        }


        // X is set to 0 without changing mIsLocatedOnLeft, so the next press restores the ball
        // from this side.
        mLinearLy.setLayoutParams(layoutParams);
        mSetX = 0;
        mLinearLy.setX(mSetX);
        if (mTextViewRight.getVisibility() == VISIBLE) {
            mTextViewRight.setVisibility(GONE);
        }
    }

    /**
     * Mirrors hideToLeft for the right edge, using the right-hide icon and the same size selection
     * based on leftBallBitmap.
     */
    private void hideToRight() {
        String imageUrl = getImgUrl("sFloatHideRightImageUrl", SdkConfig.floatHideRightImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadIcon(imageUrl, mIcon);
        } else {
            mIcon.setImageResource(SdkUtils.getResourceId("wy_iv_hide_right", "drawable"));
        }

        ViewGroup.LayoutParams layoutParams = mLinearLy.getLayoutParams();
        if (leftBallBitmap != null) {
            if (leftBallBitmap.getWidth() > 0 && leftBallBitmap.getHeight() > 0) {
                layoutParams.width = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_other_width", "dimen")));
                layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_other_height", "dimen")));
            } else {
                layoutParams.width = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_width", "dimen")));
                layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_height", "dimen")));
            }
        } else {
            layoutParams.width = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_width", "dimen")));
            layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_hide_height", "dimen")));
        }

        mLinearLy.setLayoutParams(layoutParams);
        // Uses the new layout width rather than getWidth(), which still holds the size from before
        // the shrink, so the tucked ball sits flush against the root view's right edge.
        mSetX = getRootView().getWidth() - layoutParams.width;
        mLinearLy.setX(mSetX);
        if (mTextViewLeft.getVisibility() == VISIBLE) {
            mTextViewLeft.setVisibility(GONE);
        }
    }

    /**
     * 移动到左边
     */
    private void moveToLeft() {
        // Recording the side here is what later sends the timer to hideToLeft and a notification
        // to the right-hand dot and label.
        mIsLocatedOnLeft = true;
        mSetX = 0;
        mLinearLy.setX(mSetX);
        // On the left edge the dot belongs on the ball's inner (right) side.
        rightRedView.setX(mSetX + mLinearLy.getWidth() - AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
        // 延时调用
        schedulerHideTimer();


        // A dot that was showing on the old side is moved to the inner side instead of being lost;
        // if it was not visible, neither dot changes.
        if (leftRedView.getVisibility() == View.VISIBLE) {
            leftRedView.setVisibility(INVISIBLE);
            rightRedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移动到右边
     */
    private void moveToRight() {
        // Mirror of moveToLeft: records the right side and puts the dot on the ball's inner (left)
        // side.
        mIsLocatedOnLeft = false;
        // Snaps against the full screen width, so the ball's right edge touches the screen edge.
        mSetX = AppInfoUtils.getScreenWidth() - mLinearLy.getWidth();
        mLinearLy.setX(mSetX);
        leftRedView.setX(mSetX - leftRedView.getWidth() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
        // 延时隐藏
        schedulerHideTimer();

        // A dot that was showing on the right is moved to the left; otherwise neither dot changes.
        if (rightRedView.getVisibility() == View.VISIBLE) {
            rightRedView.setVisibility(INVISIBLE);
            leftRedView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only leftBallBitmap is read, by the hide methods, to choose between the two hide sizes.
     */
    Bitmap floatBallBitmap = null;
    Bitmap leftBallBitmap = null;
    Bitmap rightBallBitmap = null;

    /**
     * Handles the actions "show", "show_once" and "hide". A non-empty action is kept in
     * redDotAction so the tap handler knows whether a tap should clear the dot, and a non-empty
     * URL becomes the URL the sidebar opens.
     */
    public void setNotificationImWithRedView(String action, String openUrl) {
        if (!TextUtils.isEmpty(action)) {
            redDotAction = action;
        }
        if (!TextUtils.isEmpty(openUrl)) {
            FloatBallSidebarFrameLayout.mqttOpenUrl = openUrl;
        }

        // Setting the flag before any early return makes the pending tuck skip even when the dot
        // is already visible.
        isReceiveNotification = true;
        isSetComplete = false;

        if (action.equals("show") || action.equals("show_once")) {
            String imageUrl = getImgUrl("sFloatImageUrl", SdkConfig.floatImageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadIcon(imageUrl, mIcon);
            } else {
                mIcon.setImageResource(SdkUtils.getResourceId("wy_iv_float_whale", "drawable"));
            }
            // The dot goes on the ball's inner side and is placed only when it is currently
            // INVISIBLE, so a repeated "show" leaves an already visible dot untouched. Its
            // position is recomputed from the container's current X/Y because the ball may have
            // moved since the dot was last placed.
            if (mIsLocatedOnLeft) {
                if (rightRedView.getVisibility() != View.INVISIBLE) {
                    return;
                }
                AppInfoUtils.dp2px(SdkConfig.redDotOffsetX);
                float setX = mLinearLy.getX();
                float setY = mLinearLy.getY();

                rightRedView.setX(setX + mLinearLy.getWidth() - AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
                rightRedView.setY(setY - rightRedView.getHeight() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetY));
                rightRedView.setVisibility(View.VISIBLE);
            } else {

                if (leftRedView.getVisibility() != View.INVISIBLE) {
                    return;
                }
                float setX = mLinearLy.getX();
                float setY = mLinearLy.getY();

                leftRedView.setX(setX - leftRedView.getWidth() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
                leftRedView.setY(setY - leftRedView.getHeight() + AppInfoUtils.dp2px(SdkConfig.redDotOffsetY));
                leftRedView.setVisibility(View.VISIBLE);
            }
        } else if (action.equals("hide")) {

            // Clears the flag and restarts the countdown so the ball can tuck again.
            isReceiveNotification = false;
            // 延时调用
            schedulerHideTimer();
            // Only hides the inner-side dot if it is visible.
            if (mIsLocatedOnLeft) {
                if (rightRedView.getVisibility() != View.VISIBLE) {
                    return;
                }
                rightRedView.setVisibility(INVISIBLE);
            } else {
                if (leftRedView.getVisibility() != View.VISIBLE) {
                    return;
                }
                leftRedView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Last non-empty action passed to setNotificationImWithRedView; starts empty, so a tap does
     * nothing with the dot until "show_once" has been received.
     */
    private String redDotAction = "";
    /**
     * Expands the ball into a pill that shows messageText on its inner side and blocks tucking via
     * isReceiveNotification; the label is collapsed again by the next ACTION_DOWN.
     */
    public void setNotificationImWithMessage(String messageText) {

        ViewGroup.LayoutParams layoutParams = mLinearLy.getLayoutParams();

        isReceiveNotification = true;
        isSetComplete = false;


        String imageUrl = getImgUrl("sFloatImageUrl", SdkConfig.floatImageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadIcon(imageUrl, mIcon);
        } else {
            mIcon.setImageResource(SdkUtils.getResourceId("wy_iv_float_whale", "drawable"));
        }

        // On the left edge the label is on the right and the pill grows rightward from X, so no
        // repositioning is needed.
        if (mIsLocatedOnLeft) {

            mTextViewRight.setText(messageText);

            // Measuring with UNSPECIFIED specs gives the text's natural, unwrapped width before
            // the container is resized.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            mTextViewRight.measure(measureSpec,measureSpec1);
            mIcon.measure(measureSpec,measureSpec1);

            int measuredWidth = mTextViewRight.getMeasuredWidth();

            // The width is 50 dp plus the text width plus 10 dp; with density 2 and a 120 px text,
            // that is 100 + 120 + 20 = 240 px. The height is reset to the normal ball height.
            layoutParams.width = AppInfoUtils.dp2px(50) + measuredWidth + AppInfoUtils.dp2px(10);
            layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_normal_height", "dimen")));
            mLinearLy.setLayoutParams(layoutParams);

            if (mTextViewRight.getVisibility() == GONE) {
                mTextViewRight.setVisibility(VISIBLE);
            }
        } else {

            mTextViewLeft.setText(messageText);

            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            mTextViewLeft.measure(measureSpec,measureSpec1);
            mIcon.measure(measureSpec,measureSpec1);

            int measuredWidth = mTextViewLeft.getMeasuredWidth();

            layoutParams.width = AppInfoUtils.dp2px(50) + measuredWidth + AppInfoUtils.dp2px(10);
            layoutParams.height = (int) (SdkUtils.getDimension(SdkUtils.getResourceId("wy_float_ball_normal_height", "dimen")));
            mLinearLy.setLayoutParams(layoutParams);

            // On the right edge the pill grows leftward, so X is set from the new layout width to
            // keep the right side flush with the root view, and both dots are moved to match.
            mSetX = getRootView().getWidth() - layoutParams.width;
            mLinearLy.setX(mSetX);
            leftRedView.setX(mSetX - mLinearLy.getWidth() / 2 + AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));
            rightRedView.setX(getRootView().getWidth() - AppInfoUtils.dp2px(SdkConfig.redDotOffsetX));

            if (mTextViewLeft.getVisibility() == GONE) {
                mTextViewLeft.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * True between a notification and its clearing ("hide", or a tap under "show_once"); while
     * set, the hide timer leaves the ball fully shown.
     */
    private boolean isReceiveNotification = false;
    private boolean isSetComplete = true;
}
