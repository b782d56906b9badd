/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's privacy-text builder of the auth page; it hands
 * the clauses to the SDK's PrivacyTextHelper (the carrier's clause first, then the app's), placed at the page's bottom.
 */
package com.tencent.tendinsv.tool;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class ProtocolTextBuilder {

    public static void setProtocolText(AuthThemeConfig config, Context context, TextView textView, String operatorName,
                                       String name1, String url1, String name2, String operatorUrl, String url2,
                                       String name3, String url3, int baseColor, int clauseColor, ViewGroup layout,
                                       String prefix, String connector, String suffix, String operator) {
        PrivacyTextHelper.setProtocolText(config, context, textView, operatorName, name1, name2, name3, operatorUrl,
                url1, url2, url3, clauseColor, baseColor, layout, -1, config.getPrivacyOffsetBottomY(), -1, operator);
    }
}
