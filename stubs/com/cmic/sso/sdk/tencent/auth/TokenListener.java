/*
 * Stand-in for the China Mobile one-key login SDK (Tencent build): the token callback.
 */
package com.cmic.sso.sdk.tencent.auth;

import org.json.JSONObject;

public interface TokenListener {
    /** result: resultCode ("103000" = ok, with token), resultDesc */
    void onGetTokenComplete(int requestCode, JSONObject result);
}
