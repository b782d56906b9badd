/*
 * Shows a one-key login authorization page that displays the masked number and a privacy
 * agreement, and starts login when the agreement is accepted. onCreate runs initViews,
 * bindClickListeners, readIntentExtras and applyConfig in that order. applyConfig styles every
 * view from an AuthThemeConfig taken from ResourceHolder and re-attaches custom views, extra
 * widgets, a floating widget, a loading view and a privacy dialog; it runs again whenever the
 * orientation changes. Login, cancel and failure outcomes are reported through AuthManager,
 * ErrorReporter and SdkConfig.authListener, and timing is written into static SdkConfig fields.
 * onDestroy resets SdkConfig.firstRun, detaches the views and clears the shared configuration
 * lists.
 */
package com.tencent.tendinsv.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tendinsv.tool.AuthManager;
import com.tencent.tendinsv.tool.ErrorReporter;
import com.tencent.tendinsv.tool.LaunchTimer;
import com.tencent.tendinsv.tool.ProtocolTextBuilder;
import com.tencent.tendinsv.tool.RequestBodyEncoder;
import com.tencent.tendinsv.tool.ResourceHolder;
import com.tencent.tendinsv.tool.AuthThemeConfig;
import com.tencent.tendinsv.tool.UiLayoutHelper;
import com.tencent.tendinsv.utils.BackgroundLoader;
import com.tencent.tendinsv.utils.DeviceInfoUtils;
import com.tencent.tendinsv.utils.CommonUtils;
import com.tencent.tendinsv.utils.LogUtils;
import com.tencent.tendinsv.utils.PreferenceUtils;
import com.tencent.tendinsv.utils.ResourceUtils;
import com.tencent.tendinsv.utils.ViewCleaner;
import com.tencent.tendinsv.utils.ViewUtils;

import auth.login.SdkConfig;
import auth.login.core.tracking.ViewTracker;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Each setting is read from uiConfig every time applyConfig runs, so views are restyled in place
 * rather than inflated again on rotation.
 */
public class NSVOneKeyActivity extends Activity {
    /**
     * Application context assigned in readIntentExtras, then used for preferences, resource
     * lookups by name and as the argument passed to custom click listeners.
     */
    Context context;

    private TextView perCodeText;
    private TextView titleText;
    private TextView identifyText;
    private TextView privacyText;
    private Button ensureButton;
    private Button cancelButton;
    private ImageView backImage;
    private ImageView logoImage;
    private Button loginButton;
    private CheckBox privacyCheckBox;
    /**
     * Operator tag from the intent; applyUiStyle uses it to choose the protocol clause, and every
     * login, cancel and error report carries it.
     */
    private String operator;
    /**
     * Number shown in perCodeText by applyConfig.
     */
    private String phoneNumber;
    private String accessCode;
    private String gatewayAuth;
    /**
     * Defaults to true when the extra is absent and is passed unchanged to startLogin.
     */
    private boolean finishAfterAuth;
    /**
     * The three timestamps below fall back to the current clock when the launcher did not supply
     * them, and they are forwarded with the success and failure reports.
     */
    private long launchTime;
    private AuthThemeConfig uiConfig;
    private long stepTime;
    private long beginTime;
    private RelativeLayout backRoot;
    private RelativeLayout privacyCheckRoot;
    private RelativeLayout loginBody;
    private LoginVideoView videoView;
    /**
     * Captured by readIntentExtras and read by the click and back handlers only when they fire, so
     * those handlers see these values even though they were bound earlier.
     */
    private long uptimeStart;
    private long wallClockStart;
    /**
     * Last orientation styled; onConfigurationChanged compares against it so applyConfig runs only
     * on a real portrait/landscape switch.
     */
    private int orientation;

    private RelativeLayout loginLayout;
    /**
     * Copy of the custom views currently attached, kept so the next applyConfig can detach them
     * from the right container; null until the first update and again after onDestroy.
     */
    private ArrayList<CustomViewItem> customViews = null;
    private FloatingWidget floatingWidget = null;
    /**
     * Same role as customViews, for LaunchTimer widgets.
     */
    private ArrayList<LaunchTimer> extraWidgets = null;
    private RelativeLayout navigationBar;
    private ViewGroup privacyInclude;
    private ViewGroup decorView;
    /**
     * Counts login taps made while the checkbox is checked; counted taps one to four start a
     * request, and the fifth disables the button instead.
     */
    private int clickCount = 0;
    /**
     * Static weak reference set in initViews, so code outside the activity can reach the page
     * without keeping it alive after it is destroyed.
     */
    public  static WeakReference<NSVOneKeyActivity> instance;

    /**
     * Read intent extras.
     */
    private void readIntentExtras() {
        // Missing string extras come back as null, and phoneNumber would then be set as the text
        // of perCodeText.
        operator = getIntent().getStringExtra("operator");
        phoneNumber = getIntent().getStringExtra("number");
        accessCode = getIntent().getStringExtra("accessCode");
        gatewayAuth = getIntent().getStringExtra("gwAuth");
        finishAfterAuth = getIntent().getBooleanExtra("isFinish", true);
        launchTime = getIntent().getLongExtra("time", SystemClock.uptimeMillis());
        stepTime = getIntent().getLongExtra("stepTime", SystemClock.uptimeMillis());
        beginTime = getIntent().getLongExtra("beginTime", System.currentTimeMillis());
        context = getApplicationContext();
        // Resets the stored authPageFlag to 0 each time the page opens.
        PreferenceUtils.putLong(context, "authPageFlag", 0L);
        // Records the page-open times in shared SdkConfig fields for use elsewhere in the SDK.
        SdkConfig.lastWallTime = System.currentTimeMillis();
        SdkConfig.lastRequestUptime = SystemClock.uptimeMillis();
        uptimeStart = SystemClock.uptimeMillis();
        wallClockStart = System.currentTimeMillis();
    }

    /**
     * Init views.
     */
    private void initViews() {
        LogUtils.debug("", " NSVOneKeyActivity initViews enterAnim", uiConfig.getEnterAnim(), "exitAnim", uiConfig.getExitAnim());
        // The transition is overridden only when at least one animation name is configured;
        // otherwise the platform default transition applies.
        if (uiConfig.getEnterAnim() != null || uiConfig.getExitAnim() != null) {
            overridePendingTransition(ResourceUtils.getInstance(context).getAnimId(uiConfig.getEnterAnim()), ResourceUtils.getInstance(context).getAnimId(uiConfig.getExitAnim()));
        }
        // Kept only so onDestroy can release the whole window tree.
        decorView = (ViewGroup) getWindow().getDecorView();
        // Every view id is resolved by name through ResourceUtils instead of through generated R
        // constants.
        perCodeText = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_tv_per_code"));
        loginButton = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_bt_one_key_login"));
        backImage = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_navigationbar_back"));
        navigationBar = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_navigationbar_include"));
        titleText = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_navigationbar_title"));
        logoImage = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_log_image"));
        backRoot = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_navigationbar_back_root"));

        identifyText = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_identify_tv"));
        privacyText = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_privacy_text"));
        privacyCheckBox = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_privacy_checkbox"));
        privacyCheckRoot = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_privacy_checkbox_rootlayout"));
        privacyInclude = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_privacy_include"));
        loginLayout = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_login_layout"));
        videoView = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_sysdk_video_view"));
        loginBody = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_login_boby"));
        // Fits system windows by default; applyUiStyle clears this again when immersive mode is
        // configured.
        if (loginLayout != null) {
            loginLayout.setFitsSystemWindows(true);
        }
        // Tracked views are dropped together in onDestroy through ViewTracker.clear.
        ViewTracker.getInstance().track(loginButton);
        ViewTracker.getInstance().track(privacyCheckBox);
        loginButton.setClickable(true);
        instance=new WeakReference<>(this);
    }

    private void bindClickListeners() {
        // Login only starts when the privacy checkbox is checked; otherwise the user gets the
        // configured toast and the listener is told the attempt was refused.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Click times are written before any check, so they are recorded even for a
                    // tap made with the checkbox unchecked.
                    SdkConfig.lastUptime = SystemClock.uptimeMillis();
                    SdkConfig.elapsedTotal = System.currentTimeMillis();
                    if (privacyCheckBox.isChecked()) {
                        clickCount++;
                        // Example: the first counted tap gives clickCount 1 and starts a request,
                        // while the fifth gives 5 and only disables the button.
                        if (clickCount >= 5) {
                            loginButton.setEnabled(false);
                        } else {
                            // loadingView is assigned in applyUiStyle, so this listener relies on
                            // applyConfig having run. The loading overlay is shown and the button
                            // made unclickable so a second tap does not start a parallel request.
                            loadingView.setOnClickListener(null);
                            loadingView.setVisibility(View.VISIBLE);
                            loginButton.setClickable(false);
                            // Requests go through RequestBodyEncoder only while the current time
                            // is before the stored "timeend". With no stored value the default of
                            // 1 is always in the past, so the ErrorReporter path with code 4 runs
                            // instead.
                            if (System.currentTimeMillis() < PreferenceUtils.getLong(context, "timeend", 1L)) {
                                RequestBodyEncoder.getInstance().startLogin(operator, accessCode, gatewayAuth, finishAfterAuth, uptimeStart, wallClockStart);
                            } else {
                                ErrorReporter.getInstance().startAuth(4, operator, uptimeStart, wallClockStart);
                            }
                            // Cached numbers and access codes are blanked after each attempt,
                            // whichever path ran, so a later page cannot reuse them.
                            PreferenceUtils.putString(context, "ctcc_number", "");
                            PreferenceUtils.putString(context, "ctcc_accessCode", "");
                            PreferenceUtils.putString(context, "ctcc_gwAuth", "");
                            PreferenceUtils.putString(context, "cucc_fakeMobile", "");
                            PreferenceUtils.putString(context, "cucc_accessCode", "");
                        }
                        // Action type 3 reports a login tap; the second argument is 1 here for a
                        // checked box and 0 in the unchecked branch below.
                        if (SdkConfig.authListener != null) {
                            SdkConfig.authListener.onActionEvent(3, 1, "");
                        }
                    } else {
                        // Unchecked: the loading overlay stays hidden. Unless toasts are disabled,
                        // a configured custom toast takes precedence over the text toast, and the
                        // text is empty when no toast text is configured.
                        loadingView.setVisibility(View.GONE);
                        if (!uiConfig.isPrivacyToastHidden()) {
                            if (uiConfig.getPrivacyCustomToast() == null) {
                                String msg = "";
                                if (uiConfig.getPrivacyToastText() != null) {
                                    //自定义属性不为null，优先使用自定义的
                                    msg = uiConfig.getPrivacyToastText();
                                }
                                ViewUtils.showToast(context, msg);
                            } else {
                                uiConfig.getPrivacyCustomToast().show();
                            }
                        }
                        if (SdkConfig.authListener != null) {
                            SdkConfig.authListener.onActionEvent(3, 0, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("ExceptionNSVTask", " NSVOneKeyActivity setOnClickListener Exception=", e);
                    AuthManager.getInstance().notifyResult(1014, operator, CommonUtils.buildErrorMessage(1014, e.getClass().getSimpleName(), "setOnClickListener--Exception_e=" + e.toString()), 4, "", e.toString(),launchTime,stepTime,beginTime);
                    SdkConfig.firstRun.set(true);
                    finish();
                }
            }
        });

        // The navigation back area closes the page and reports 1011 with type 3; the hardware back
        // key reports the same code with type 4.
        backRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AuthManager.getInstance().notifyResult(1011, operator, CommonUtils.buildErrorMessage(1011, "", ""), 3, "1011", "", SystemClock.uptimeMillis(), uptimeStart, wallClockStart);
            }
        });
        // Taps on the larger root area are forwarded with performClick, so the checked-change
        // listener below still fires.
        privacyCheckRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyCheckBox.performClick();
            }
        });
        // Checking stores "first_launch" as "1", which pstyle 1 and 2 in applyUiStyle read to
        // pre-check the box on later launches; unchecking leaves it set. Action type 2 reports the
        // new state.
        privacyCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.putString(context, "first_launch", "1");
                    setCheckedBackground();
                    if (SdkConfig.authListener != null) {
                        SdkConfig.authListener.onActionEvent(2, 1, "");
                    }
                } else {
                    setUncheckedBackground();
                    if (SdkConfig.authListener != null) {
                        SdkConfig.authListener.onActionEvent(2, 0, "");
                    }
                }
            }
        });
    }

    /**
     * Runs from onCreate and after every orientation change, restyling the existing views rather
     * than inflating new ones.
     */
    private void applyConfig() {
        perCodeText.setText(phoneNumber);
        // The config is switched only when a secondary config exists: portrait takes the active
        // one and any other orientation the secondary one. Without a secondary config, the one
        // chosen in onCreate stays in effect.
        if (ResourceHolder.getInstance().getSecondary() != null) {
            uiConfig = orientation == Configuration.ORIENTATION_PORTRAIT ? ResourceHolder.getInstance().getActive() : ResourceHolder.getInstance().getSecondary();
            //弹出框设置背景透明度
            if (uiConfig != null && -1 != uiConfig.getDimAmount()) {
                getWindow().setDimAmount(uiConfig.getDimAmount());
            }
        }
        // Styling runs first because it creates the loading view and privacy dialog; the three
        // updates then re-attach views supplied by the config.
        applyUiStyle();
        updateCustomViews();
        updateExtraWidgets();
        updateFloatingView();
    }

    private void updateFloatingView() {
        // The previous floating view is detached first, because adding a view that still has a
        // parent throws IllegalStateException.
        if (floatingWidget != null && floatingWidget.view != null && floatingWidget.view.getParent() != null) {
            loginBody.removeView(floatingWidget.view);
        }
        if (uiConfig.getFloatingWidget() != null) {
            floatingWidget = uiConfig.getFloatingWidget();
            // Full-size params constrained between the login button and the privacy block, with
            // margins converted from dp to pixels.
            RelativeLayout.LayoutParams commonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            commonLayoutParams.setMargins(ViewUtils.dpToPx(context, floatingWidget.marginLeft), ViewUtils.dpToPx(context, floatingWidget.marginTop), ViewUtils.dpToPx(context, floatingWidget.marginRight),
                    ViewUtils.dpToPx(context, floatingWidget.marginBottom));
            commonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            commonLayoutParams.addRule(RelativeLayout.BELOW, ResourceUtils.getInstance(this).getId("tendinsv_view_bt_one_key_login"));
            commonLayoutParams.addRule(RelativeLayout.ABOVE, ResourceUtils.getInstance(this).getId("tendinsv_view_privacy_include"));
            floatingWidget.view.setLayoutParams(commonLayoutParams);
            // Index 0 places it beneath the other children of loginBody.
            loginBody.addView(floatingWidget.view, 0);
            floatingWidget.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is finished before the custom listener runs, and the listener
                    // receives the application context rather than the activity.
                    if (floatingWidget.finishOnClick) {
                        finish();
                    }
                    if (floatingWidget.clickListener != null) {
                        floatingWidget.clickListener.onClick(context, v);
                    }
                }
            });
        }
    }

    private void updateCustomViews() {
        // Created lazily because onDestroy sets the field to null.
        if (customViews == null) {
            customViews = new ArrayList<>();
        }
        if (customViews.size() > 0) {
            for (int i = 0; i < customViews.size(); i++) {
                // Each view is detached from the container it was added to, chosen by its
                // inNavigationBar flag.
                if (customViews.get(i).inNavigationBar) {
                    if (customViews.get(i).view.getParent() != null) {
                        navigationBar.removeView(customViews.get(i).view);
                    }
                } else {
                    if (customViews.get(i).view.getParent() != null) {
                        loginBody.removeView(customViews.get(i).view);
                    }
                }
            }
        }
        // The list is replaced only when the config provides one; otherwise the old entries stay
        // in the list but are no longer attached.
        if (uiConfig.getCustomViews() != null) {
            customViews.clear();
            customViews.addAll(uiConfig.getCustomViews());
            for (int i = 0; i < customViews.size(); i++) {
                if (customViews.get(i).inNavigationBar) {
                    navigationBar.addView(customViews.get(i).view, 0);
                } else {
                    loginBody.addView(customViews.get(i).view, 0);
                }
                // The listener looks the item up by index in the list at click time, so it uses
                // whatever entry occupies that index when the tap happens.
                final int itemIndex = i;
                customViews.get(i).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (customViews.get(itemIndex).finishOnClick) {
                            finish();
                        }
                        if (customViews.get(itemIndex).clickListener != null) {
                            customViews.get(itemIndex).clickListener.onClick(context, v);
                        }
                    }
                });
            }
        }
    }

    /**
     * Update extra widgets.
     */
    private void updateExtraWidgets() {
        if (extraWidgets == null) {
            extraWidgets = new ArrayList<>();
        }
        if (extraWidgets.size() > 0) {
            for (int i = 0; i < extraWidgets.size(); i++) {
                // Entries without a view are skipped both when detaching and when attaching.
                if (extraWidgets.get(i).getView() != null) {
                    if (extraWidgets.get(i).isInNavigationBar()) {
                        if (extraWidgets.get(i).getView().getParent() != null) {
                            navigationBar.removeView(extraWidgets.get(i).getView());
                        }
                    } else {
                        if (extraWidgets.get(i).getView().getParent() != null) {
                            loginBody.removeView(extraWidgets.get(i).getView());
                        }
                    }
                }
            }
        }
        if (uiConfig.getExtraWidgets() != null) {
            extraWidgets.clear();
            extraWidgets.addAll(uiConfig.getExtraWidgets());
            for (int i = 0; i < extraWidgets.size(); i++) {
                if (extraWidgets.get(i).getView() != null) {
                    if (extraWidgets.get(i).isInNavigationBar()) {
                        navigationBar.addView(extraWidgets.get(i).getView(), 0);
                    } else {
                        loginBody.addView(extraWidgets.get(i).getView(), 0);
                    }
                    // Layout is applied after the view is added to its container.
                    UiLayoutHelper.layoutWidget(context, extraWidgets.get(i));
                    final int itemIndex = i;
                    extraWidgets.get(i).getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (extraWidgets.get(itemIndex).isFinishOnClick()) {
                                finish();
                            }
                            if (extraWidgets.get(itemIndex).getClickListener() != null) {
                                extraWidgets.get(itemIndex).getClickListener().onClick(context, v);
                            }
                        }
                    });

                }
            }
        }
    }

    private void applyUiStyle() {
        //设置沉浸式
        if (uiConfig.isImmersive()) {
            UiLayoutHelper.setImmersiveMode(this);
            if (loginLayout != null) {
                loginLayout.setFitsSystemWindows(false);
            }
        } else {
            //设置通知栏
            UiLayoutHelper.initSystemBarTintConfig(getWindow(), uiConfig);
        }
        if (uiConfig.isDialogMode()) {
            UiLayoutHelper.setDialogWindowLayout(this, uiConfig.getDialogWidth(), uiConfig.getDialogHeight(), uiConfig.getDialogOffsetX(), uiConfig.getDialogOffsetY(), uiConfig.isDialogBottom());
        }
        String operatorClauseName = "";
        String operatorClauseUrl = "";
        // The dp flag picks the unit for every text size on the page; the single-argument
        // setTextSize uses scaled pixels.
        if (uiConfig.isTextSizeDp()) {
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getPrivacyTextSize());
        } else {
            privacyText.setTextSize(uiConfig.getPrivacyTextSize());
        }
        if (uiConfig.isPrivacyTextBold()) {
            privacyText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            privacyText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Line spacing is changed only when both the extra spacing and the multiplier are set; -1
        // in either keeps the default.
        if (-1 != uiConfig.getPrivacyLineSpacingAdd() && -1 != uiConfig.getPrivacyLineSpacingMult()) {
            privacyText.setLineSpacing(uiConfig.getPrivacyLineSpacingAdd(), uiConfig.getPrivacyLineSpacingMult());
        }
        // The operator decides the first clause name and URL and whether the "CUCC" tag is passed;
        // the three configured clauses, colors and text parts are the same in both branches.
        if ("CUCC".equals(operator)) {
            operatorClauseName = "中国联通认证服务协议";
            operatorClauseUrl = "https://auth.wosms.cn/html/oauth/protocol2.html";
            ProtocolTextBuilder.setProtocolText(uiConfig, context, privacyText, operatorClauseName, uiConfig.getClauseNameOne(), uiConfig.getClauseUrlOne(), uiConfig.getClauseNameTwo(), operatorClauseUrl, uiConfig.getClauseUrlTwo(), uiConfig.getClauseNameThree(), uiConfig.getClauseUrlThree(), uiConfig.getClauseBaseColor(), uiConfig.getClauseColor(), privacyInclude, uiConfig.getPrivacyTextPrefix(), uiConfig.getPrivacyTextConnector(), uiConfig.getPrivacyTextSuffix(), "CUCC");
        } else {
            operatorClauseName = "";
            operatorClauseUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            ProtocolTextBuilder.setProtocolText(uiConfig, context, privacyText, operatorClauseName, uiConfig.getClauseNameOne(), uiConfig.getClauseUrlOne(), uiConfig.getClauseNameTwo(), operatorClauseUrl, uiConfig.getClauseUrlTwo(), uiConfig.getClauseNameThree(), uiConfig.getClauseUrlThree(), uiConfig.getClauseBaseColor(), uiConfig.getClauseColor(), privacyInclude, uiConfig.getPrivacyTextPrefix(), uiConfig.getPrivacyTextConnector(), uiConfig.getPrivacyTextSuffix(), "");
        }

        // A hidden checkbox hides its whole root; otherwise the root and the box are sized from
        // the configured margins and dimensions.
        if (uiConfig.isCheckBoxHidden()) {
            privacyCheckRoot.setVisibility(View.GONE);
        } else {
            privacyCheckRoot.setVisibility(View.VISIBLE);
            UiLayoutHelper.layoutWrapView(context, privacyCheckRoot, uiConfig.getCheckBoxMarginLeft(), uiConfig.getCheckBoxMarginTop(), uiConfig.getCheckBoxMarginRight(), uiConfig.getCheckBoxMarginBottom(), uiConfig.getCheckBoxRootWidth(), uiConfig.getCheckBoxRootHeight());
            UiLayoutHelper.setViewSize(context, privacyCheckBox, uiConfig.getCheckBoxWidth(), uiConfig.getCheckBoxHeight());
        }
        // Background priority: a configured drawable, then a drawable resource named for a GIF and
        // loaded through BackgroundLoader, then the default drawable found by name.
        if (uiConfig.getAuthBackground() != null) {
            loginLayout.setBackground(uiConfig.getAuthBackground());
        } else if (uiConfig.getAuthBackgroundGifName() != null) {
            InputStream inputStream;
            // getIdentifier returns 0 for an unknown name, and openRawResource(0) then throws
            // Resources.NotFoundException, which reaches the caller's catch block.
            int resourceId = context.getResources().getIdentifier(uiConfig.getAuthBackgroundGifName(), "drawable", context.getPackageName());
            inputStream = getResources().openRawResource(resourceId);
            BackgroundLoader backgroundLoader = BackgroundLoader.getInstance();
            backgroundLoader.load(inputStream);
            backgroundLoader.applyTo(loginLayout);
        } else {
            loginLayout.setBackgroundResource(context.getResources().getIdentifier("umcsdk_tendinsv_authbackground", "drawable", context.getPackageName()));
        }
        // A configured video replaces the layout's video view with a new one at index 0, behind
        // the other content; without a video path the existing view is simply removed.
        if (uiConfig.getAuthBackgroundVideoPath() != null) {
            loginLayout.removeView(videoView);
            videoView = new LoginVideoView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            UiLayoutHelper.startBgVideo(videoView, context, uiConfig.getAuthBackgroundVideoPath());
            loginLayout.addView(videoView, 0, params);
        } else {
            loginLayout.removeView(videoView);
        }
        // setBackgroundColor installs a drawable, so getBackground is non-null when its alpha is
        // set to 0 to make the bar transparent.
        navigationBar.setBackgroundColor(uiConfig.getNavColor());
        if (uiConfig.isNavTransparent()) {
            navigationBar.getBackground().setAlpha(0);
        }
        if (uiConfig.isNavHidden()) {
            navigationBar.setVisibility(View.GONE);
        } else {
            navigationBar.setVisibility(View.VISIBLE);
        }
        //标题
        titleText.setText(uiConfig.getNavText());
        titleText.setTextColor(uiConfig.getNavTextColor());
        if (uiConfig.isTextSizeDp()) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getNavTextSize());
        } else {
            titleText.setTextSize(uiConfig.getNavTextSize());
        }
        if (uiConfig.isNavTextBold()) {
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        //配置back
        String backImageName = "";
        if (uiConfig.getNavReturnImage() != null) {
            backImage.setImageDrawable(uiConfig.getNavReturnImage());
        } else {
            backImage.setImageResource(context.getResources().getIdentifier(backImageName, "drawable", context.getPackageName()));
        }
        // A hidden back button hides its whole root area, which also removes the close tap target.
        if (uiConfig.isNavReturnHidden()) {
            backRoot.setVisibility(View.GONE);
        } else {
            backRoot.setVisibility(View.VISIBLE);
            UiLayoutHelper.layoutViewAndImage(context, backRoot, uiConfig.getNavReturnWidth(), uiConfig.getNavReturnHeight(), uiConfig.getNavReturnOffsetX(), uiConfig.getNavReturnOffsetRightX(), uiConfig.getNavReturnOffsetY(), backImage);
        }
        //配置LOGO
        if (uiConfig.getLogoImage() != null) {
            logoImage.setImageDrawable(uiConfig.getLogoImage());
        } else {
            logoImage.setImageResource(context.getResources().getIdentifier("umcsdk_tendinsv_authbackground", "drawable", context.getPackageName()));
        }
        // Position and size are applied before visibility, so a hidden logo still carries the
        // configured layout if it is shown later.
        UiLayoutHelper.layoutFullWidthView(context, logoImage, uiConfig.getLogoWidth(), uiConfig.getLogoHeight(), uiConfig.getLogoOffsetX(), uiConfig.getLogoOffsetY(), uiConfig.getLogoOffsetBottomY());
        if (uiConfig.isLogoHidden()) {
            logoImage.setVisibility(View.GONE);
        } else {
            logoImage.setVisibility(View.VISIBLE);
        }
        //手机号
        perCodeText.setTextColor(uiConfig.getNumberColor());
        if (uiConfig.isTextSizeDp()) {
            perCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getNumberSize());
        } else {
            perCodeText.setTextSize(uiConfig.getNumberSize());
        }
        if (uiConfig.isNumberBold()) {
            perCodeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            perCodeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        UiLayoutHelper.layoutFullWidthView(context, perCodeText, uiConfig.getNumberWidth(), uiConfig.getNumberHeight(), uiConfig.getNumberOffsetX(), uiConfig.getNumberOffsetY(), uiConfig.getNumberOffsetBottomY());
        //登录
        loginButton.setText(uiConfig.getLogBtnText());
        loginButton.setTextColor(uiConfig.getLogBtnTextColor());
        if (uiConfig.isTextSizeDp()) {
            loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getLogBtnTextSize());
        } else {
            loginButton.setTextSize(uiConfig.getLogBtnTextSize());
        }
        if (uiConfig.isLogBtnTextBold()) {
            loginButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            loginButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        String logBtnImageName = "";
        // A configured background drawable takes precedence over the resource looked up by name.
        if (uiConfig.getLogBtnBackground() != null) {
            loginButton.setBackground(uiConfig.getLogBtnBackground());
        } else {
            loginButton.setBackgroundResource(context.getResources().getIdentifier(logBtnImageName, "drawable", context.getPackageName()));
        }
        UiLayoutHelper.layoutLoginButton(context, loginButton, uiConfig.getLogBtnWidth(), uiConfig.getLogBtnHeight(), uiConfig.getLogBtnOffsetX(), uiConfig.getLogBtnOffsetY(), uiConfig.getLogBtnOffsetBottomY());
        //品牌标识
        if ("CUCC".equals(operator)) {
            identifyText.setText((""));
        } else {
            identifyText.setText((""));
        }
        // Slogan color, size, weight and margins come from the config; visibility is set last from
        // the hidden flag.
        identifyText.setTextColor(uiConfig.getSloganTextColor());
        if (uiConfig.isTextSizeDp()) {
            identifyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.getSloganTextSize());
        } else {
            identifyText.setTextSize(uiConfig.getSloganTextSize());
        }
        if (uiConfig.isSloganTextBold()) {
            identifyText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            identifyText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        UiLayoutHelper.alignViewWithMargins(context, identifyText, uiConfig.getSloganOffsetX(), uiConfig.getSloganOffsetY(), uiConfig.getSloganOffsetBottomY());
        if (uiConfig.isSloganHidden()) {
            identifyText.setVisibility(View.GONE);
        } else {
            identifyText.setVisibility(View.VISIBLE);
        }
        // Any loading view added by an earlier pass is detached before a new one is chosen, so
        // re-applying on rotation does not add it twice.
        if (loadingView != null && loadingView.getParent() != null) {
            loginBody.removeView(loadingView);
        }
        // A custom loading view is added last to loginBody and hidden until the login tap shows
        // it; otherwise the overlay built into the layout is used.
        if (uiConfig.getLoadingView() != null) {
            loadingView = (ViewGroup) uiConfig.getLoadingView();
            loadingView.bringToFront();
            loginBody.addView(loadingView);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView = findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_onkeylogin_loading"));
        }
        ViewTracker.getInstance().track(loadingView);
        //处理隐私弹窗
        if (privacyDialog != null && privacyDialog.getParent() != null) {
            loginLayout.removeView(privacyDialog);
        }
        if (uiConfig.getPrivacyDialogView() != null) {
            privacyDialog = (ViewGroup) uiConfig.getPrivacyDialogView();
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                privacyDialog = (ViewGroup) ResourceUtils.getInstance(this).inflateLayout("layout_tendinsv_dialog_privacy");
            } else {
                privacyDialog = (ViewGroup) ResourceUtils.getInstance(this).inflateLayout("layout_tendinsv_dialog_privacy_land");
            }
            // Only the built-in dialog gets buttons wired here; a custom dialog view must handle
            // its own buttons.
            ensureButton = privacyDialog.findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_privacy_ensure"));
            cancelButton = privacyDialog.findViewById(ResourceUtils.getInstance(this).getId("tendinsv_view_privace_cancel"));
            // Accepting checks the box, which fires the checked-change listener and stores
            // first_launch, then hides the dialog.
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privacyCheckBox != null && privacyDialog != null) {
                        privacyCheckBox.setChecked(true);
                        privacyDialog.setVisibility(View.GONE);
                        privacyCheckRoot.setVisibility(View.VISIBLE);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privacyCheckBox != null && privacyDialog != null) {

                        privacyCheckBox.setChecked(false);
                        privacyCheckRoot.setVisibility(View.VISIBLE);
                        privacyDialog.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Setting a null click listener still marks the dialog clickable, so taps on it do not
        // reach the views behind it.
        loginLayout.addView(privacyDialog);
        privacyDialog.setOnClickListener(null);

        // pstyle picks the initial checkbox state. "1": unchecked, with no dialog, until
        // first_launch is set, then checked. "2": like "1" but the dialog is shown on the first
        // launch. "3": always unchecked. Any other value follows the config's isPrivacyChecked.
        String privacyStyle = PreferenceUtils.getString(context, "pstyle", "0");
        if ("1".equals(privacyStyle)) {
            //首次不勾选 非首次勾选
            String firstLaunch = PreferenceUtils.getString(context, "first_launch", "0");
            // Example with pstyle "2": first_launch "0" leaves the box unchecked, brings the
            // dialog to the front and shows it, and then falls through to make the checkbox root
            // visible.
            if (!"0".equals(firstLaunch)) {
                privacyCheckBox.setChecked(true);
                privacyDialog.setVisibility(View.GONE);
                setCheckedBackground();
                return;
            } else {
                privacyCheckBox.setChecked(false);
                setUncheckedBackground();
                privacyDialog.setVisibility(View.GONE);
            }
        } else if ("2".equals(privacyStyle)) {
            //首次不勾选并弹出隐私弹窗 非首次勾选
            String firstLaunch = PreferenceUtils.getString(context, "first_launch", "0");
            if (!"0".equals(firstLaunch)) {
                privacyCheckBox.setChecked(true);
                setCheckedBackground();
                privacyDialog.setVisibility(View.GONE);
                return;
            } else {
                privacyCheckBox.setChecked(false);
                setUncheckedBackground();
                privacyDialog.bringToFront();
                privacyDialog.setVisibility(View.VISIBLE);
            }
        } else if ("3".equals(privacyStyle)) {
            // 不勾选
            privacyCheckBox.setChecked(false);
            privacyDialog.setVisibility(View.GONE);
            setUncheckedBackground();

        } else {
            if (!uiConfig.isPrivacyChecked()) {
                privacyCheckBox.setChecked(false);
                privacyDialog.setVisibility(View.GONE);
                setUncheckedBackground();
            } else {
                privacyCheckBox.setChecked(true);
                privacyDialog.setVisibility(View.GONE);
                setCheckedBackground();
            }
            // Early returns skip the last line, so the root is forced visible only for the first
            // launch under styles 1 and 2 and for style 3.
            return;
        }
        privacyCheckRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Used both by the checked-change listener and by the initial privacy setup; a configured
     * drawable takes precedence over the default resource found by name.
     */
    final void setCheckedBackground() {
        if (uiConfig.getCheckedImage() != null) {
            privacyCheckBox.setBackground(uiConfig.getCheckedImage());
        } else {
            privacyCheckBox.setBackgroundResource(context.getResources().getIdentifier("umcsdk_check_image", "drawable", context.getPackageName()));
        }
    }

    /**
     * Assigned in applyUiStyle and read by the login click listener to show the overlay while a
     * request runs.
     */
    private ViewGroup loadingView;

    /**
     * Sets unchecked background.
     */
    public void setUncheckedBackground() {
        // Mirror of setCheckedBackground for the unchecked state.
        if (uiConfig.getUncheckedImage() != null) {
            privacyCheckBox.setBackground(uiConfig.getUncheckedImage());
        } else {
            privacyCheckBox.setBackgroundResource(context.getResources().getIdentifier("umcsdk_uncheck_image", "drawable", context.getPackageName()));
        }

    }

    @Override
    public void finish() {
        // The page is finished before the transition is applied, so a failure while resolving the
        // animations does not keep it open; the catch block only logs.
        super.finish();
        try {
            if (uiConfig.getEnterAnim() != null || uiConfig.getExitAnim() != null) {
                overridePendingTransition(ResourceUtils.getInstance(context).getAnimId(uiConfig.getEnterAnim()), ResourceUtils.getInstance(context).getAnimId(uiConfig.getExitAnim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", " NSVOneKeyActivity finish Exception=", e);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Only a real orientation switch triggers a restyle; other configuration changes leave
            // the page as it is.
            if (orientation != newConfig.orientation) {
                orientation = newConfig.orientation;
                applyConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("ExceptionNSVTask", " NSVOneKeyActivity onConfigurationChanged Exception=", e);
        }
    }

    /**
     * Overlay added to loginLayout by applyUiStyle and replaced on each pass.
     */
    private ViewGroup privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is recorded before applyConfig so the matching config and dialog layout are
        // chosen.
        orientation = getResources().getConfiguration().orientation;
        uiConfig = ResourceHolder.getInstance().getActive();
        setContentView(ResourceUtils.getInstance(this).inflateLayout("layout_tendinsv_login"));
        // A restored instance is closed instead of rebuilt, and firstRun is reset so a fresh page
        // can be launched.
        if (savedInstanceState != null) {
            finish();
            SdkConfig.firstRun.set(true);
        } else {
            try {
                // The dim amount is applied from the active config before the views are styled.
                if (uiConfig != null && -1 != uiConfig.getDimAmount()) {
                    getWindow().setDimAmount(uiConfig.getDimAmount());
                }
                // Order matters: initViews finds the views that bindClickListeners wires up, and
                // readIntentExtras sets context and operator, which applyConfig needs for resource
                // lookups and the protocol clause.
                initViews();
                bindClickListeners();
                readIntentExtras();
                applyConfig();
                // Reports code 1000 once the page is fully built, then marks a login as in
                // progress.
                AuthManager.getInstance().notifyError(1000, operator, CommonUtils.buildErrorMessage(1000, "授权页拉起成功", "授权页拉起成功"), "", launchTime,stepTime,beginTime);
                SdkConfig.loginInProgress = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("ExceptionNSVTask", " NSVOneKeyActivity onCreate Exception=", e);
                // The operator comes from device info here because the failure may have happened
                // before the intent extras were read.
                AuthManager.getInstance().notifyResult(1014, DeviceInfoUtils.getOperatorType(getApplicationContext()), CommonUtils.buildErrorMessage(1014, e.getClass().getSimpleName(), "onCreate--Exception_e=" + e.toString()), 3, "", e.toString(), SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), System.currentTimeMillis());
                SdkConfig.firstRun.set(true);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // firstRun is reset before cleanup so it happens even if a release step throws; the catch
        // block swallows such failures.
        SdkConfig.firstRun.set(true);
        try {
            if (loginLayout != null) {
                ViewCleaner.release(loginLayout);
                loginLayout = null;
            }
            if (customViews != null) {
                customViews.clear();
                customViews = null;
            }
            if (extraWidgets != null) {
                extraWidgets.clear();
                extraWidgets = null;
            }
            if (navigationBar != null) {
                ViewCleaner.release(navigationBar);
                navigationBar = null;
            }
            if (loginBody != null) {
                ViewCleaner.release(loginBody);
                loginBody = null;
            }
            if (videoView != null) {
                videoView.setOnCompletionListener(null);
                videoView.setOnPreparedListener(null);
                videoView.setOnErrorListener(null);
                videoView = null;
            }
            if (loginButton != null) {
                ViewCleaner.release(loginButton);
                loginButton = null;
            }
            if (privacyCheckBox != null) {
                privacyCheckBox.setOnCheckedChangeListener(null);
                privacyCheckBox.setOnClickListener(null);
                privacyCheckBox = null;
            }
            if (backRoot != null) {
                ViewCleaner.release(backRoot);
                backRoot = null;
            }
            if (privacyCheckRoot != null) {
                ViewCleaner.release(privacyCheckRoot);
                privacyCheckRoot = null;
            }
            if (decorView != null) {
                ViewCleaner.release(decorView);
                decorView = null;
            }
            // The custom view and extra widget lists are cleared in the current, secondary and
            // active configs before the holder itself is released.
            if (uiConfig != null && uiConfig.getCustomViews() != null) {
                uiConfig.getCustomViews().clear();
            }
            if (ResourceHolder.getInstance().getSecondary() != null
                    && ResourceHolder.getInstance().getSecondary().getCustomViews() != null) {
                ResourceHolder.getInstance().getSecondary().getCustomViews().clear();
            }
            if (ResourceHolder.getInstance().getActive() != null
                    && ResourceHolder.getInstance().getActive().getCustomViews() != null) {
                ResourceHolder.getInstance().getActive().getCustomViews().clear();
            }
            if (uiConfig != null && uiConfig.getExtraWidgets() != null) {
                uiConfig.getExtraWidgets().clear();
            }
            if (ResourceHolder.getInstance().getSecondary() != null && ResourceHolder.getInstance().getSecondary().getExtraWidgets() != null) {
                ResourceHolder.getInstance().getSecondary().getExtraWidgets().clear();
            }
            if (ResourceHolder.getInstance().getActive() != null && ResourceHolder.getInstance().getActive().getExtraWidgets() != null) {
                ResourceHolder.getInstance().getActive().getExtraWidgets().clear();
            }
            ResourceHolder.getInstance().release();
            if (navigationBar != null) {
                ViewCleaner.release(navigationBar);
                navigationBar = null;
            }
            if (privacyInclude != null) {
                ViewCleaner.release(privacyInclude);
                privacyInclude = null;
            }
            if (floatingWidget != null) {
                if (floatingWidget.view != null) {
                    ViewCleaner.release((floatingWidget.view));
                    floatingWidget.view = null;
                }
            }
            if (loadingView != null) {
                ViewCleaner.release(loadingView);
                loadingView = null;
            }
            // Drops the views registered with ViewTracker in initViews and applyUiStyle.
            ViewTracker.getInstance().clear();
            if (privacyDialog != null) {
                privacyDialog.removeAllViews();
                privacyDialog = null;
            }
            perCodeText = null;
            backImage = null;
            titleText = null;
            logoImage = null;
            identifyText = null;
            privacyText = null;
            loginBody = null;
            BackgroundLoader.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats. It is always consumed and always
        // reported as 1011, but the page closes only when the config allows back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (uiConfig.isBackPressedAvailable()) {
                finish();
            }
            AuthManager.getInstance().notifyResult(1011, operator, CommonUtils.buildErrorMessage(1011, "", ""), 4, "1011", "", SystemClock.uptimeMillis(),uptimeStart,wallClockStart);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the background video that onStop stopped, provided a video path is still
        // configured.
        if (videoView != null && uiConfig.getAuthBackgroundVideoPath() != null) {
            UiLayoutHelper.startBgVideo(videoView, context, uiConfig.getAuthBackgroundVideoPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped whenever the page leaves the screen and is resumed by onRestart.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
