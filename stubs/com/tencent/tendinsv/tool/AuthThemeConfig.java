/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's auth-page look (TenDINsvUIConfig,
 * obfuscated in the game SDK as tool.c_2 with builder c_2.b_2). The builder keeps the SDK's obfuscated
 * method names; it only records the values, as this stand-in shows no auth page.
 */
package com.tencent.tendinsv.tool;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthThemeConfig {
    private final Map<String, Object> values;

    private AuthThemeConfig(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "AuthThemeConfig" + values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        // 弹窗模式
        public Builder a(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("dialogTheme", isDialog + "," + width + "x" + height + "," + offsetX + "," + offsetY + "," + isBottom);
        }

        // 导航栏
        public Builder a(Drawable background) { return put("authBackground", background); }
        public Builder b(String navText) { return put("navText", navText); }
        public Builder c(Drawable navReturnImg) { return put("navReturnImg", navReturnImg); }
        public Builder h(int width) { return put("navReturnWidth", width); }
        public Builder e(int height) { return put("navReturnHeight", height); }
        public Builder g(int offsetX) { return put("navReturnOffsetX", offsetX); }
        public Builder f(int offsetY) { return put("navReturnOffsetY", offsetY); }
        public Builder b(boolean transparent) { return put("navTransparent", transparent); }
        public Builder i(int color) { return put("navColor", color); }

        // 手机号
        public Builder c(boolean hidden) { return put("logoHidden", hidden); }
        public Builder j(int size) { return put("numberSize", size); }
        public Builder n(int offsetY) { return put("numberOffsetY", offsetY); }
        public Builder o(int value) { return put("o", value); }

        // 登录按钮
        public Builder b(int offsetY) { return put("loginBtnOffsetY", offsetY); }
        public Builder d(int width) { return put("loginBtnWidth", width); }
        public Builder a(int height) { return put("loginBtnHeight", height); }
        public Builder a(String text) { return put("loginBtnText", text); }
        public Builder c(int size) { return put("loginBtnTextSize", size); }
        public Builder b(Drawable background) { return put("loginBtnBackground", background); }
        public Builder a(boolean textSizeInDp) { return put("textSizeInDp", textSizeInDp); }
        public Builder b(int width, int height) { return put("checkBoxSize", width + "x" + height); }

        // 标语 / 隐私协议位置
        public Builder l(int offsetY) { return put("sloganOffsetY", offsetY); }
        public Builder c(int offsetX, int offsetY) { return put("checkBoxOffset", offsetX + "," + offsetY); }
        public Builder k(int offsetY) { return put("privacyOffsetY", offsetY); }
        public Builder e(boolean hidden) { return put("sloganHidden", hidden); }
        public Builder m(int size) { return put("privacyTextSize", size); }
        public Builder d(boolean hidden) { return put("brandSloganHidden", hidden); }
        public Builder f(boolean checked) { return put("privacyChecked", checked); }

        // 隐私协议
        public Builder a(int baseColor, int clauseColor) { return put("privacyColor", baseColor + "," + clauseColor); }
        public Builder a(String name, String url) { return put("privacyOne", name + "," + url); }
        public Builder a(String prefix, String connector1, String connector2, String connector3, String suffix) {
            return put("privacyText", prefix + "|" + connector1 + "|" + connector2 + "|" + connector3 + "|" + suffix);
        }

        // build
        public AuthThemeConfig a() {
            return new AuthThemeConfig(values);
        }
    }
}
