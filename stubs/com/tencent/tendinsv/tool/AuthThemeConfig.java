/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's auth-page look (TenDINsvUIConfig, obfuscated
 * in the game SDK as tool.c_2 with builder c_2.b_2; the SDK's page reads it as UiConfig / AuthUiConfig). The
 * builder keeps the SDK's obfuscated method names; sizes and offsets are dp, -1 = the layout's own.
 */
package com.tencent.tendinsv.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.tencent.tendinsv.view.CustomViewItem;
import com.tencent.tendinsv.view.FloatingWidget;

import java.util.ArrayList;

public class AuthThemeConfig {
    // window
    private boolean dialogMode;
    private int dialogWidth = -1, dialogHeight = -1, dialogOffsetX, dialogOffsetY;
    private boolean dialogBottom;
    private boolean textSizeDp;
    private Drawable authBackground;
    // navigation bar
    private String navText = "";
    private int navColor = Color.WHITE;
    private boolean navTransparent;
    private Drawable navReturnImage;
    private int navReturnWidth = -1, navReturnHeight = -1, navReturnOffsetX = -1, navReturnOffsetY = -1;
    // logo, number, slogan
    private boolean logoHidden;
    private int numberSize = 18, numberOffsetY = -1;
    private int sloganTextSize = 10, sloganOffsetY = -1;
    private boolean sloganHidden;
    private boolean switchAccHidden;
    // login button
    private String logBtnText = "本机号码一键登录";
    private int logBtnTextSize = 15, logBtnWidth = -1, logBtnHeight = -1, logBtnOffsetY = -1;
    private Drawable logBtnBackground;
    // privacy
    private int checkBoxWidth = -1, checkBoxHeight = -1, checkBoxMarginLeft = -1, checkBoxMarginTop = -1;
    private boolean privacyChecked;
    private int privacyTextSize = 10, privacyOffsetBottomY = -1;
    private int clauseBaseColor = Color.GRAY, clauseColor = Color.BLUE;
    private String clauseNameOne, clauseUrlOne;
    private String privacyTextPrefix, firstSeparator, secondSeparator, thirdSeparator, privacyTextSuffix;

    AuthThemeConfig() {
    }

    /**
     * Getters that return a constant (null, -1, false, a fixed colour, size or text) have no
     * setter in this stub's builder. The SDK's config lets the app set them, for example the logo
     * image, text colours, animations and the views added to the page.
     */
    public String getEnterAnim() { return null; }
    public String getExitAnim() { return null; }
    public float getDimAmount() { return -1; }
    public boolean isImmersive() { return false; }
    public boolean isDialogMode() { return dialogMode; }
    public int getDialogWidth() { return dialogWidth; }
    public int getDialogHeight() { return dialogHeight; }
    public int getDialogOffsetX() { return dialogOffsetX; }
    public int getDialogOffsetY() { return dialogOffsetY; }
    public boolean isDialogBottom() { return dialogBottom; }
    public boolean isTextSizeDp() { return textSizeDp; }
    public boolean isBackPressedAvailable() { return true; }
    public Drawable getAuthBackground() { return authBackground; }
    public String getAuthBackgroundGifName() { return null; }
    public String getAuthBackgroundVideoPath() { return null; }
    public View getLoadingView() { return null; }
    public View getPrivacyDialogView() { return null; }
    public FloatingWidget getFloatingWidget() { return null; }
    public ArrayList<CustomViewItem> getCustomViews() { return null; }
    public ArrayList<LaunchTimer> getExtraWidgets() { return null; }

    public int getNavColor() { return navColor; }
    public boolean isNavTransparent() { return navTransparent; }
    public boolean isNavHidden() { return false; }
    public String getNavText() { return navText; }
    public int getNavTextColor() { return Color.BLACK; }
    public int getNavTextSize() { return 17; }
    public boolean isNavTextBold() { return false; }
    public Drawable getNavReturnImage() { return navReturnImage; }
    public boolean isNavReturnHidden() { return false; }
    public int getNavReturnWidth() { return navReturnWidth; }
    public int getNavReturnHeight() { return navReturnHeight; }
    public int getNavReturnOffsetX() { return navReturnOffsetX; }
    public int getNavReturnOffsetRightX() { return -1; }
    public int getNavReturnOffsetY() { return navReturnOffsetY; }

    public Drawable getLogoImage() { return null; }
    public int getLogoWidth() { return -1; }
    public int getLogoHeight() { return -1; }
    public int getLogoOffsetX() { return -1; }
    public int getLogoOffsetY() { return -1; }
    public int getLogoOffsetBottomY() { return -1; }
    public boolean isLogoHidden() { return logoHidden; }

    public int getNumberColor() { return Color.BLACK; }
    public int getNumberSize() { return numberSize; }
    public boolean isNumberBold() { return true; }
    public int getNumberWidth() { return -1; }
    public int getNumberHeight() { return -1; }
    public int getNumberOffsetX() { return -1; }
    public int getNumberOffsetY() { return numberOffsetY; }
    public int getNumberOffsetBottomY() { return -1; }

    public String getLogBtnText() { return logBtnText; }
    public int getLogBtnTextColor() { return Color.WHITE; }
    public int getLogBtnTextSize() { return logBtnTextSize; }
    public boolean isLogBtnTextBold() { return false; }
    public Drawable getLogBtnBackground() { return logBtnBackground; }
    public int getLogBtnWidth() { return logBtnWidth; }
    public int getLogBtnHeight() { return logBtnHeight; }
    public int getLogBtnOffsetX() { return -1; }
    public int getLogBtnOffsetY() { return logBtnOffsetY; }
    public int getLogBtnOffsetBottomY() { return -1; }

    public int getSloganTextColor() { return Color.GRAY; }
    public int getSloganTextSize() { return sloganTextSize; }
    public boolean isSloganTextBold() { return false; }
    public int getSloganOffsetX() { return -1; }
    public int getSloganOffsetY() { return sloganOffsetY; }
    public int getSloganOffsetBottomY() { return -1; }
    public boolean isSloganHidden() { return sloganHidden; }

    public boolean isCheckBoxHidden() { return false; }
    public int getCheckBoxMarginLeft() { return checkBoxMarginLeft; }
    public int getCheckBoxMarginTop() { return checkBoxMarginTop; }
    public int getCheckBoxMarginRight() { return -1; }
    public int getCheckBoxMarginBottom() { return -1; }
    public int getCheckBoxRootWidth() { return -1; }
    public int getCheckBoxRootHeight() { return -1; }
    public int getCheckBoxWidth() { return checkBoxWidth; }
    public int getCheckBoxHeight() { return checkBoxHeight; }
    public Drawable getCheckedImage() { return null; }
    public Drawable getUncheckedImage() { return null; }
    public boolean isPrivacyChecked() { return privacyChecked; }
    public boolean isPrivacyToastHidden() { return false; }
    public Toast getPrivacyCustomToast() { return null; }
    public String getPrivacyToastText() { return "请勾选协议"; }

    public int getPrivacyTextSize() { return privacyTextSize; }
    public boolean isPrivacyTextBold() { return false; }
    public float getPrivacyLineSpacingAdd() { return -1; }
    public float getPrivacyLineSpacingMult() { return -1; }
    public int getPrivacyOffsetBottomY() { return privacyOffsetBottomY; }
    public int getPrivacyWidth() { return -1; }
    public boolean isPrivacyCenterHorizontal() { return true; }
    public boolean isPrivacyGravityLeft() { return false; }
    public boolean isPrivacyUnderline() { return false; }
    public int getClauseBaseColor() { return clauseBaseColor; }
    public int getClauseColor() { return clauseColor; }
    public String getClauseNameOne() { return clauseNameOne; }
    public String getClauseUrlOne() { return clauseUrlOne; }
    public String getClauseNameTwo() { return null; }
    public String getClauseUrlTwo() { return null; }
    public String getClauseNameThree() { return null; }
    public String getClauseUrlThree() { return null; }
    public String getFirstProtocolName() { return clauseNameOne; }
    public String getSecondProtocolName() { return null; }
    public String getThirdProtocolName() { return null; }
    public String[] getProtocolTitles() { return null; }
    public boolean isProtocolNameWithoutBrackets() { return false; }
    public boolean isOperatorProtocolLast() { return false; }
    public String getPrivacyTextPrefix() { return privacyTextPrefix; }
    public String getPrivacyTextConnector() { return firstSeparator; }
    public String getFirstSeparator() { return firstSeparator; }
    public String getSecondSeparator() { return secondSeparator; }
    public String getThirdSeparator() { return thirdSeparator; }
    public String getPrivacyTextSuffix() { return privacyTextSuffix; }

    @Override
    public String toString() {
        return "AuthThemeConfig{dialog=" + dialogMode + " " + dialogWidth + "x" + dialogHeight + ", logBtnText=" + logBtnText
                + ", privacyChecked=" + privacyChecked + ", clause=" + clauseNameOne + " " + clauseUrlOne + "}";
    }

    public static class Builder {
        private final AuthThemeConfig c = new AuthThemeConfig();

        /** dialog-style page */
        public Builder a(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            c.dialogMode = isDialog;
            c.dialogWidth = width;
            c.dialogHeight = height;
            c.dialogOffsetX = offsetX;
            c.dialogOffsetY = offsetY;
            c.dialogBottom = isBottom;
            return this;
        }

        public Builder a(Drawable authBackground) { c.authBackground = authBackground; return this; }
        public Builder b(String navText) { c.navText = navText; return this; }
        public Builder c(Drawable navReturnImage) { c.navReturnImage = navReturnImage; return this; }
        public Builder h(int navReturnWidth) { c.navReturnWidth = navReturnWidth; return this; }
        public Builder e(int navReturnHeight) { c.navReturnHeight = navReturnHeight; return this; }
        public Builder g(int navReturnOffsetX) { c.navReturnOffsetX = navReturnOffsetX; return this; }
        public Builder f(int navReturnOffsetY) { c.navReturnOffsetY = navReturnOffsetY; return this; }
        public Builder b(boolean navTransparent) { c.navTransparent = navTransparent; return this; }
        public Builder i(int navColor) { c.navColor = navColor; return this; }
        public Builder c(boolean logoHidden) { c.logoHidden = logoHidden; return this; }
        public Builder j(int numberSize) { c.numberSize = numberSize; return this; }
        public Builder n(int numberOffsetY) { c.numberOffsetY = numberOffsetY; return this; }
        public Builder o(int sloganTextSize) { c.sloganTextSize = sloganTextSize; return this; }
        public Builder b(int logBtnOffsetY) { c.logBtnOffsetY = logBtnOffsetY; return this; }
        public Builder d(int logBtnWidth) { c.logBtnWidth = logBtnWidth; return this; }
        public Builder a(int logBtnHeight) { c.logBtnHeight = logBtnHeight; return this; }
        public Builder a(String logBtnText) { c.logBtnText = logBtnText; return this; }
        public Builder c(int logBtnTextSize) { c.logBtnTextSize = logBtnTextSize; return this; }
        public Builder b(Drawable logBtnBackground) { c.logBtnBackground = logBtnBackground; return this; }
        public Builder a(boolean textSizeDp) { c.textSizeDp = textSizeDp; return this; }

        public Builder b(int checkBoxWidth, int checkBoxHeight) {
            c.checkBoxWidth = checkBoxWidth;
            c.checkBoxHeight = checkBoxHeight;
            return this;
        }

        public Builder l(int sloganOffsetY) { c.sloganOffsetY = sloganOffsetY; return this; }

        public Builder c(int checkBoxMarginLeft, int checkBoxMarginTop) {
            c.checkBoxMarginLeft = checkBoxMarginLeft;
            c.checkBoxMarginTop = checkBoxMarginTop;
            return this;
        }

        public Builder k(int privacyOffsetBottomY) { c.privacyOffsetBottomY = privacyOffsetBottomY; return this; }
        public Builder e(boolean sloganHidden) { c.sloganHidden = sloganHidden; return this; }
        public Builder m(int privacyTextSize) { c.privacyTextSize = privacyTextSize; return this; }
        public Builder d(boolean switchAccHidden) { c.switchAccHidden = switchAccHidden; return this; }
        public Builder f(boolean privacyChecked) { c.privacyChecked = privacyChecked; return this; }

        public Builder a(int clauseBaseColor, int clauseColor) {
            c.clauseBaseColor = clauseBaseColor;
            c.clauseColor = clauseColor;
            return this;
        }

        public Builder a(String clauseNameOne, String clauseUrlOne) {
            c.clauseNameOne = clauseNameOne;
            c.clauseUrlOne = clauseUrlOne;
            return this;
        }

        public Builder a(String prefix, String firstSeparator, String secondSeparator, String thirdSeparator, String suffix) {
            c.privacyTextPrefix = prefix;
            c.firstSeparator = firstSeparator;
            c.secondSeparator = secondSeparator;
            c.thirdSeparator = thirdSeparator;
            c.privacyTextSuffix = suffix;
            return this;
        }

        public AuthThemeConfig a() {
            return c;
        }
    }
}
