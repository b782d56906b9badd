/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's holder of the auth-page looks
 * (portrait = active, landscape = secondary), set by the SDK's manager.
 */
package com.tencent.tendinsv.tool;

public class ResourceHolder {
    private static final ResourceHolder instance = new ResourceHolder();
    private AuthThemeConfig active;
    private AuthThemeConfig secondary;

    public static ResourceHolder getInstance() {
        return instance;
    }

    public void set(AuthThemeConfig active, AuthThemeConfig secondary) {
        this.active = active;
        this.secondary = secondary;
    }

    public AuthThemeConfig getActive() {
        return active;
    }

    public AuthThemeConfig getSecondary() {
        return secondary;
    }

    public void release() {
        secondary = null;
    }
}
