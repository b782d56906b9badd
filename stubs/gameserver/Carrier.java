/*
 * Stand-in for the mobile carriers behind the one-click SDK stand-ins (China Mobile AuthnHelper, China Telecom and
 * China Unicom through the tendinsv SDK, Aliyun's PhoneNumberAuthHelper): on mobile data a carrier knows the number
 * of the SIM in the phone and hands the SDK a token for it, which the game server exchanges for the number
 * (OneClick, playing Tencent Cloud and Aliyun).
 */
package gameserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class Carrier {

    private Carrier() {
    }

    /** The SIM's number as the carrier sees it; null off mobile data or without a SIM number. */
    public static String number(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike a carrier, which knows the line from its network, this reads the SIM's stored
        // number.
        String number = tm.getSimState() == TelephonyManager.SIM_STATE_READY ? tm.getLine1Number() : null;
        return TextUtils.isEmpty(number) ? null : number;
    }

    /** 138****0000 */
    public static String masked(String number) {
        return number.length() < 11 ? number : number.substring(0, 3) + "****" + number.substring(7);
    }

    /** A token for the SIM's number; null when the carrier does not see the number. */
    public static String token(Context context) {
        String number = number(context);
        return number == null ? null : OneClick.issue(number);
    }
}
