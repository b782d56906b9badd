/*
 * Fixed int constants naming the login screen's layouts, one per layout; as static final
 * compile-time constants they are copied into every class that reads them, so changing a value
 * needs those classes rebuilt too.
 */
package auth.login;

public final class LayoutIds {
    public static final int layout_tendinsv_dialog_privacy = 2131361824;


    public static final int layout_tendinsv_captcha = 2131361823;

    public static final int layout_tendinsv_dialog_privacy_land = 2131361825;
    public static final int layout_tendinsv_loading_item = 2131361826;
    public static final int layout_tendinsv_login = 2131361827;

    public static final int layout_tendinsv_navigationbar_item = 2131361828;

    public static final int layout_tendinsv_privacy = 2131361829;
    public static final int layout_tendinsv_privacy_item = 2131361830;

}
