/*
 * Fixed int constants naming the views of the login, privacy, navigation-bar and loading screens,
 * plus one captcha web view. As static final compile-time constants they are copied into every
 * class that reads them, so a changed value needs those classes rebuilt.
 */
package auth.login;

public final class ViewIds {
    /**
     * The values from here to the end of this run increase by exactly one per line, 2131230869
     * through 2131230892, which is 24 entries.
     */
    public static final int tendinsv_view_authority_finish = 2131230869;
    public static final int tendinsv_view_baseweb_webview = 2131230870;
    public static final int tendinsv_view_bt_one_key_login = 2131230871;
    public static final int tendinsv_view_identify_tv = 2131230872;
    public static final int tendinsv_view_loading = 2131230873;
    public static final int tendinsv_view_loading_parent = 2131230874;
    public static final int tendinsv_view_log_image = 2131230875;
    public static final int tendinsv_view_login_boby = 2131230876;
    public static final int tendinsv_view_login_layout = 2131230877;
    public static final int tendinsv_view_navigationbar_back = 2131230878;
    public static final int tendinsv_view_navigationbar_back_root = 2131230879;
    public static final int tendinsv_view_navigationbar_include = 2131230880;
    public static final int tendinsv_view_navigationbar_title = 2131230881;
    public static final int tendinsv_view_onkeylogin_loading = 2131230882;
    public static final int tendinsv_view_privace_cancel = 2131230883;
    public static final int tendinsv_view_privacy_checkbox = 2131230884;
    public static final int tendinsv_view_privacy_checkbox_rootlayout = 2131230885;
    public static final int tendinsv_view_privacy_ensure = 2131230886;
    public static final int tendinsv_view_privacy_include = 2131230887;
    public static final int tendinsv_view_privacy_layout = 2131230888;
    public static final int tendinsv_view_privacy_text = 2131230889;
    public static final int tendinsv_view_tendinsv_navigationbar_root = 2131230890;
    public static final int tendinsv_view_tendinsv_privacy_rootlayout = 2131230891;
    public static final int tendinsv_view_tv_per_code = 2131230892;

    /**
     * Its value lies outside the consecutive run above it.
     */
    public static final int captcha_web = 2131230771;

}
