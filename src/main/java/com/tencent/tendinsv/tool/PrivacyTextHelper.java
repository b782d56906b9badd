/*
 * Builds the consent sentence for a login screen, turns the operator name and up to three custom
 * protocol names inside it into tappable links, and positions the view that holds it.
 * setProtocolText first assembles the plain text into static fields. It then finds each name in
 * that text with indexOf and attaches one ClickableSpan per name; each span reports the tap to
 * listeners held in SdkConfig and opens CTCCPrivacyProtocolActivity with a url and a title. Last,
 * it calls layoutPrivacyView to place the container from dp offsets, where -1 marks an offset as
 * unset, and binds the styled text to the TextView.
 */
package com.tencent.tendinsv.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tendinsv.utils.DeviceInfoUtils;
import com.tencent.tendinsv.utils.LogUtils;
import com.tencent.tendinsv.view.CTCCPrivacyProtocolActivity;

import auth.login.SdkConfig;

/**
 * Working state lives in static fields, so each call to setProtocolText replaces the values left
 * by the previous call, and the span-placement code reads the link texts written earlier in the
 * same call.
 */
public class PrivacyTextHelper {
    /**
     * Reassigned to a new builder on each call and emptied in the finally block, so between calls
     * it holds no text and no spans.
     */
    private static SpannableStringBuilder spannableText = new SpannableStringBuilder();
    /**
     * Text of the first custom protocol with its separator attached, or empty when no first name
     * is configured; an empty value also means no span is placed for sdkName.
     */
    private static String firstLinkText = null;
    /**
     * Same as the first link text, for the second configured name; when empty, no span is placed
     * for protocolName1.
     */
    private static String secondLinkText = null;
    /**
     * Same as the first link text, for the third configured name; when empty, no span is placed
     * for protocolName2.
     */
    private static String thirdLinkText = null;
    /**
     * The whole sentence: the prefix, then the operator name and three link texts in the
     * configured order, then the suffix. Every span offset is an index into this string.
     */
    private static String fullText = null;

    /**
     * Converts dp to pixels using the display density, adding 0.5 before the int cast to round
     * positive values to the nearest pixel; for example, 13 dp at density 1.5 gives 19.5 + 0.5 =
     * 20.
     */
    private static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Places the privacy container inside a RelativeLayout parent. An offset of -1 means unset,
     * and the four combinations of left and top decide the anchoring edge and whether centering is
     * possible. When top is unset, the view sits at the parent bottom with bottomOffset as its
     * bottom margin; when top is set, bottomOffset is ignored.
     */
    private static void layoutPrivacyView(Context context, View view, float topOffset, float bottomOffset, float leftOffset, AuthThemeConfig config){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Wrap content both ways unless a privacy width is configured further down.
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // This margin object carries the computed top and bottom margins into the RelativeLayout
        // params built from it; its left and right margins are overwritten afterwards.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
        int top = dp2px(context,topOffset);
        int bottom = dp2px(context,bottomOffset);
        int left = dp2px(context,leftOffset);
        // Example: left -1, top -1 and bottom 30 at density 2 give margins (0, 0, 0, 60), since 30
        // * 2 + 0.5 = 60.5 is cast to 60.
        if (leftOffset == -1 && topOffset == -1){
            margin.setMargins(0, 0, 0, bottom);
        }else if (leftOffset != -1 && topOffset == -1){
            margin.setMargins(left, 0, 0, bottom);
        }else if (leftOffset == -1 && topOffset != -1){
            margin.setMargins(0, top, 0, 0);
        }else if (leftOffset != -1 && topOffset != -1){
            margin.setMargins(left, top, 0, 0);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        // Centering from config is consulted only when a left offset is given; with no left offset
        // the view is always centered, with fixed margins of 40 dp on the left and 60 dp on the
        // right.
        boolean centerHorizontal = false;
        if (leftOffset == -1 && topOffset == -1){
            layoutParams.leftMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,40);
            layoutParams.rightMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,60);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        else if (leftOffset != -1 && topOffset == -1){
            // The left offset is used for both side margins, so the inset is equal on the left and
            // right.
            layoutParams.leftMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,leftOffset);
            layoutParams.rightMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,leftOffset);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Without a config, or with centering turned off, the view is pinned to the parent's
            // left edge instead.
            if (config != null && config.isPrivacyCenterHorizontal()) {
                centerHorizontal = true;
            }
            if (centerHorizontal){
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }else{
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        else if (leftOffset == -1 && topOffset != -1){
            layoutParams.leftMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,40);
            layoutParams.rightMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,60);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        else if (leftOffset != -1 && topOffset != -1){
            layoutParams.leftMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,leftOffset);
            layoutParams.rightMargin = com.tencent.tendinsv.utils.DensityUtils.dp2px(context,leftOffset);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (config != null && config.isPrivacyCenterHorizontal()) {
                centerHorizontal = true;
            }
            if (centerHorizontal){
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }else{
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        // A privacy width of -1 keeps WRAP_CONTENT; any other value is read as dp and fixes the
        // width.
        if(config != null && config.getPrivacyWidth() !=-1){
            layoutParams.width = com.tencent.tendinsv.utils.DensityUtils.dp2px(context, config.getPrivacyWidth());
        }
        // The alignment rules added above only take effect when the view's parent is a
        // RelativeLayout.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Assembles the consent text, attaches one click span per protocol name, and applies layout
     * and text styling to the given views. operatorName, sdkName, protocolName1 and protocolName2
     * are what the spans search for and report, while the visible custom names come from config.
     * Each of those three must therefore appear in the text built from config, or its indexOf
     * yields -1. The int offsets are widened to float for layoutPrivacyView.
     */
    public static void setProtocolText(AuthThemeConfig config, final Context context, TextView mProtocolText, final String operatorName, final String sdkName, final String protocolName1, final String protocolName2, final String operatorUrl, final String sdkUrl, final String protocolUrl1, final String protocolUrl2,
                                       final int authContentColor, int baseTextColor, View mPrivacyLayout, int topOffset, int bottomOffset, int leftOffset,final String operator) {
        // Any exception, including setSpan rejecting a negative index after a failed lookup, is
        // printed and ends the setup early; the finally block still empties the shared builder.
        try {
            //先初始化一些UI配置
            String firstSeparator;
            // The second separator defaults to 、 here, while the other pieces are set in the
            // branches below.
            String secondSeparator = "、";
            String thirdSeparator;
            String suffix;
            String prefix;
            // The defaults are used only when all five pieces are empty. If any one is set, all
            // five are read from config as they are, so the caller must supply every piece it
            // wants shown.
            if (com.tencent.tendinsv.utils.StringUtils.isEmpty(config.getPrivacyTextPrefix())
                    && com.tencent.tendinsv.utils.StringUtils.isEmpty(config.getFirstSeparator())
                    && com.tencent.tendinsv.utils.StringUtils.isEmpty(config.getSecondSeparator())
                    && com.tencent.tendinsv.utils.StringUtils.isEmpty(config.getThirdSeparator())
                    && com.tencent.tendinsv.utils.StringUtils.isEmpty(config.getPrivacyTextSuffix())) {
                firstSeparator = "和";
                // The default suffix grants the host app, whose name comes from DeviceInfoUtils,
                // access to this device's phone number.
                suffix = "并授权" + DeviceInfoUtils.getAppName(context) + "获取本机号码";
                prefix = "同意";
                thirdSeparator = "、";
            }else{
                firstSeparator = config.getFirstSeparator();
                secondSeparator = config.getSecondSeparator();
                thirdSeparator = config.getThirdSeparator();
                prefix = config.getPrivacyTextPrefix();
                suffix = config.getPrivacyTextSuffix();
            }
            // There are four layouts: names wrapped in 《》 or left bare, and the operator name
            // placed first or last. Each link text carries its separator on the side that faces
            // its neighbour.
            if(!config.isProtocolNameWithoutBrackets()){
                if(!config.isOperatorProtocolLast()){
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getFirstProtocolName())){
                        // Example with the operator first: prefix 同意, operator OP, first name A,
                        // second and third names empty. fullText becomes 同意《OP》和《A》 followed by
                        // the suffix.
                        firstLinkText = firstSeparator + "《"+config.getFirstProtocolName()+"》";
                    }else{
                        firstLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getSecondProtocolName())){
                        secondLinkText = secondSeparator + "《"+config.getSecondProtocolName()+"》";
                    }else{
                        secondLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getThirdProtocolName())){
                        thirdLinkText = thirdSeparator + "《"+config.getThirdProtocolName()+"》";
                    }else{
                        thirdLinkText = "";
                    }
                    fullText = prefix + "《"+operatorName+"》" + firstLinkText + secondLinkText+ thirdLinkText + suffix;
                }else{//协议名在前面
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getFirstProtocolName())){
                        // Here the separator follows the name. With first name A, second name B,
                        // no third name and default separators, the text reads prefix《A》和《B》、《OP》
                        // plus the suffix.
                        firstLinkText = "《"+config.getFirstProtocolName()+"》" + firstSeparator;
                    }else{
                        firstLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getSecondProtocolName())){
                        secondLinkText = "《"+config.getSecondProtocolName()+"》" + secondSeparator;
                    }else{
                        secondLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getThirdProtocolName())){
                        thirdLinkText = "《"+config.getThirdProtocolName()+"》"  + thirdSeparator;
                    }else{
                        thirdLinkText = "";
                    }
                    fullText = prefix + firstLinkText + secondLinkText+ thirdLinkText + "《"+operatorName+"》" + suffix;
                }
            }else{//协议名不带书名号
                if(!config.isOperatorProtocolLast()){
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getFirstProtocolName())){
                        firstLinkText = firstSeparator + config.getFirstProtocolName();
                    }else{
                        firstLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getSecondProtocolName())){
                        secondLinkText = secondSeparator + config.getSecondProtocolName();
                    }else{
                        secondLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getThirdProtocolName())){
                        thirdLinkText = thirdSeparator + config.getThirdProtocolName();
                    }else{
                        thirdLinkText = "";
                    }
                    fullText = prefix + operatorName+ firstLinkText + secondLinkText+ thirdLinkText + suffix;
                }else{//协议放前面
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getFirstProtocolName())){
                        firstLinkText = config.getFirstProtocolName() + firstSeparator;
                    }else{
                        firstLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getSecondProtocolName())){
                        secondLinkText = config.getSecondProtocolName() + secondSeparator;
                    }else{
                        secondLinkText = "";
                    }
                    if(com.tencent.tendinsv.utils.StringUtils.isNotEmpty(config.getThirdProtocolName())){
                        thirdLinkText = config.getThirdProtocolName() + thirdSeparator;
                    }else{
                        thirdLinkText = "";
                    }
                    fullText = prefix + firstLinkText + secondLinkText + thirdLinkText + operatorName + suffix;
                }
            }
            // A fresh builder per call, so spans from an earlier call never carry over.
            spannableText = new SpannableStringBuilder();
            spannableText.append(fullText);


            // Operator link: reports index 0 and the operator code to each listener that is set,
            // then opens the protocol page for operatorUrl with operatorName as its title.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (SdkConfig.eventListener != null) {
                            SdkConfig.eventListener.onPrivacyClick(0, operatorName+"",operator);
                        }
                        if(SdkConfig.authListener != null){
                            SdkConfig.authListener.onActionEvent(1,0,operatorName+"|"+operator);
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url",operatorUrl);
                        intent.putExtra("title",operatorName);
                        // NEW_TASK lets the activity start succeed when context is not an
                        // Activity, such as an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                        LogUtils.error("ExceptionNSVTask", "clickableSpan1 Exception_e=",e);
                    }
                }
                // Draws the link in authContentColor, underlined only if config asks for it, and
                // removes any shadow set on the TextView's paint.
                @Override
                public void updateDrawState(TextPaint ds) {
                    try{
                        if (config != null) {
                            ds.setUnderlineText(config.isPrivacyUnderline());
                        }else{
                            ds.setUnderlineText(false);
                        }
                        ds.setColor(authContentColor);
                        ds.clearShadowLayer();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // First custom protocol: event index 1 and url sdkUrl. The page title is entry 0 of
            // config's protocol titles when that array has at least one entry, otherwise sdkName.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (SdkConfig.eventListener != null) {
                            SdkConfig.eventListener.onPrivacyClick(1, sdkName+"",operator);
                        }
                        if(SdkConfig.authListener != null){
                            SdkConfig.authListener.onActionEvent(1,1,sdkName+"|"+operator);
                        }
                        String title = sdkName;
                        if(config.getProtocolTitles() != null && config.getProtocolTitles().length > 0){
                            title = config.getProtocolTitles()[0];
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url",sdkUrl);
                        intent.putExtra("title",title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                        LogUtils.error("ExceptionNSVTask", "clickableSpan2 Exception_e=",e);
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    try{
                        if (config != null) {
                            ds.setUnderlineText(config.isPrivacyUnderline());
                        }else{
                            ds.setUnderlineText(false);
                        }
                        ds.setColor(authContentColor);
                        ds.clearShadowLayer();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };

            // Second custom protocol: event index 2 and url protocolUrl1. The title is entry 1 of
            // the protocol titles when the array has at least two entries, otherwise
            // protocolName1.
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (SdkConfig.eventListener != null) {
                            SdkConfig.eventListener.onPrivacyClick(2, protocolName1+"",operator);
                        }
                        if(SdkConfig.authListener != null){
                            SdkConfig.authListener.onActionEvent(1,2,protocolName1+"|"+operator);
                        }
                        String title = protocolName1;
                        if(config.getProtocolTitles() != null && config.getProtocolTitles().length > 1){
                            title = config.getProtocolTitles()[1];
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url",protocolUrl1);
                        intent.putExtra("title",title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                        LogUtils.error("ExceptionNSVTask", "clickableSpan3 Exception_e=",e);
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    try{
                        if (config != null) {
                            ds.setUnderlineText(config.isPrivacyUnderline());
                        }else{
                            ds.setUnderlineText(false);
                        }
                        ds.setColor(authContentColor);
                        ds.clearShadowLayer();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };

            // Third custom protocol: event index 3 and url protocolUrl2. The title is entry 2 of
            // the protocol titles when the array has at least three entries, otherwise
            // protocolName2.
            ClickableSpan clickableSpan4 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (SdkConfig.eventListener != null) {
                            SdkConfig.eventListener.onPrivacyClick(3, protocolName2+"",operator);
                        }
                        if(SdkConfig.authListener != null){
                            SdkConfig.authListener.onActionEvent(1,3,protocolName2+"|"+operator);
                        }
                        String title = protocolName2;
                        if(config.getProtocolTitles() != null && config.getProtocolTitles().length > 2){
                            title = config.getProtocolTitles()[2];
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url",protocolUrl2);
                        intent.putExtra("title",title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                        LogUtils.error("ExceptionNSVTask", "clickableSpan4 Exception_e=",e);
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    try{
                        if (config != null) {
                            ds.setUnderlineText(config.isPrivacyUnderline());
                        }else{
                            ds.setUnderlineText(false);
                        }
                        ds.setColor(authContentColor);
                        ds.clearShadowLayer();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            };

            int length = operatorName.length(); //运营商协议名长度
            if(!config.isProtocolNameWithoutBrackets()){
                //可点击范围包含协议名两边的书名号
                int n = 1;
                // n steps back one character to the opening 《, and the end adds n + 1 to pass the
                // closing 》. For example, in 同意《OP》… indexOf(OP) is 3, so the span runs from 2 to
                // 2 + 2 + 1 + 1 = 6, exclusive, covering 《OP》. The operator-last search order is
                // used only when a first custom name exists.
                if(config.isOperatorProtocolLast() && firstLinkText != null && firstLinkText.length() != 0){
                    //先显示自定义协议名 后显示运营商协议
                    int index = fullText.indexOf(sdkName) - n;
                    // Each later search starts just past the previous match, so the names are
                    // found in the order they appear in the text.
                    spannableText.setSpan(clickableSpan2, index, index + sdkName.length() + n + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int m;
                    // The third name is looked for only inside this branch, so in operator-last
                    // order it gets a span only when a second name is also present.
                    if (secondLinkText != null && secondLinkText.length() > 0) {
                        m = fullText.indexOf(protocolName1, index + sdkName.length()) - n;
                        spannableText.setSpan(clickableSpan3, m,  m + protocolName1.length()+n+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (thirdLinkText != null && thirdLinkText.length() > 0) {
                            m = fullText.indexOf(protocolName2, m + protocolName1.length()) - n;
                            spannableText.setSpan(clickableSpan4, m, m + protocolName2.length() + n + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            m = fullText.indexOf(operatorName, m + protocolName2.length()) - n;
                        }else{
                            m = fullText.indexOf(operatorName, m + protocolName1.length()) - n;
                        }
                    }else{
                        m = fullText.indexOf(operatorName, index + sdkName.length()) - n;
                    }
                    // The operator span is placed last, at the occurrence found after the final
                    // custom name.
                    spannableText.setSpan(clickableSpan, m, m + length + n + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    // Here the operator name is found from the start of the text, and each custom
                    // name is then searched for after the one before it.
                    int index = fullText.indexOf(operatorName) - n;
                    spannableText.setSpan(clickableSpan, index, index + length + n + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int sdkIndex = 0;
                    if (firstLinkText != null && firstLinkText.length() > 0) {
                        sdkIndex = fullText.indexOf(sdkName, index + operatorName.length()) - n;
                        spannableText.setSpan(clickableSpan2, sdkIndex, sdkIndex + sdkName.length() + n + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // protocolIndex1 stays 0 when there is no second link, so the search for the
                    // third name then starts protocolName1.length() characters from the beginning
                    // of the text.
                    int protocolIndex1 = 0;
                    if (secondLinkText != null && secondLinkText.length() > 0) {
                        protocolIndex1 = fullText.indexOf(protocolName1, sdkIndex + sdkName.length()) - n;
                        spannableText.setSpan(clickableSpan3, protocolIndex1, protocolIndex1 + protocolName1.length() + n + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (thirdLinkText != null && thirdLinkText.length() > 0) {
                        int protocolIndex2 = fullText.indexOf(protocolName2, protocolIndex1 + protocolName1.length()) - n;
                        spannableText.setSpan(clickableSpan4, protocolIndex2, protocolIndex2 + protocolName2.length() + n + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }else{
                // Bare names use the same search order without n, so each span covers only the
                // name itself.
                if(config.isOperatorProtocolLast() && firstLinkText != null && firstLinkText.length() != 0){
                    //先显示自定义协议名 后显示运营商协议
                    int index = fullText.indexOf(sdkName);
                    spannableText.setSpan(clickableSpan2, index, index + sdkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int m;
                    if (secondLinkText != null && secondLinkText.length() > 0) {
                        m = fullText.indexOf(protocolName1, index + sdkName.length());
                        spannableText.setSpan(clickableSpan3, m,  m + protocolName1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (thirdLinkText != null && thirdLinkText.length() > 0) {
                            m = fullText.indexOf(protocolName2, m + protocolName1.length());
                            spannableText.setSpan(clickableSpan4, m, m + protocolName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            m = fullText.indexOf(operatorName, m + protocolName2.length());
                        }else{
                            m = fullText.indexOf(operatorName, m + protocolName1.length());
                        }
                    }else{
                        m = fullText.indexOf(operatorName, index + sdkName.length());
                    }
                    spannableText.setSpan(clickableSpan, m, m + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    int index = fullText.indexOf(operatorName);
                    spannableText.setSpan(clickableSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int sdkIndex = 0;
                    if (firstLinkText != null && firstLinkText.length() > 0) {
                        sdkIndex = fullText.indexOf(sdkName, index + operatorName.length());
                        spannableText.setSpan(clickableSpan2, sdkIndex, sdkIndex + sdkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int protocolIndex1 = 0;
                    if (secondLinkText != null && secondLinkText.length() > 0) {
                        protocolIndex1 = fullText.indexOf(protocolName1, sdkIndex + sdkName.length());
                        spannableText.setSpan(clickableSpan3, protocolIndex1, protocolIndex1 + protocolName1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (thirdLinkText != null && thirdLinkText.length() > 0) {
                        int protocolIndex2 = fullText.indexOf(protocolName2, protocolIndex1 + protocolName1.length());
                        spannableText.setSpan(clickableSpan4, protocolIndex2, protocolIndex2 + protocolName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Layout, movement method and styling run only if every span above was placed without
            // an exception.
            layoutPrivacyView(context, mPrivacyLayout, topOffset, bottomOffset, leftOffset, config);
            // LinkMovementMethod routes touches to the ClickableSpans; without it, tapping a link
            // would not call onClick.
            mProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
            mProtocolText.setTextColor(baseTextColor);
            // A transparent highlight hides the background a tapped link would otherwise get.
            mProtocolText.setHighlightColor(Color.TRANSPARENT);
            // Left gravity on request; otherwise the lines of the consent text are centered.
            if(config.isPrivacyGravityLeft()){
                mProtocolText.setGravity(Gravity.LEFT);
            }else{
                mProtocolText.setGravity(Gravity.CENTER);
            }
            mProtocolText.setText(spannableText);
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // Runs even after an exception, leaving the static builder without text or spans until
            // the next call.
            spannableText.clear();
            spannableText.clearSpans();
        }

    }


}
