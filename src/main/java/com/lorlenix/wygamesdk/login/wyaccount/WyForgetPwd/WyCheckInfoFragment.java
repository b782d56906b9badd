/*
 * Shows a diagnostics screen listing server, environment, product, channel, SDK and package
 * details plus the formatted extended request info. All of it is read once in initViews when the
 * view is created. A click on the close text pops the fragment off the back stack.
 */
package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private TextView infoText;
    private TextView closeText;
    /**
     * Extra text appended to the listing; it stays empty unless the run environment is "test".
     */
    private String extraInfo = "";


    private void initViews(View view) {
        rootLayout = view.findViewById(SdkUtils.getResourceId("wy_root_ll", "id"));
        infoText = view.findViewById(SdkUtils.getResourceId("wy_check_info_tv", "id"));
        closeText = view.findViewById(SdkUtils.getResourceId("wy_close_check_info_tv", "id"));
        closeText.setOnClickListener(this);

        ViewTintHelper.applyRoundBackground(rootLayout);
        ViewTintHelper.applyTintByType(closeText);

        // In the test environment, the test role info from SdkConfig is added to the listing.
        if (SdkConfig.runEnv.equals("test")) {
            extraInfo = SdkConfig.testRoleInfo;
        }

        // The second packageId label shows the app's own package name, not SdkConfig.packageId,
        // and the last block is the extended info built by RequestBuilder and pretty-printed by
        // JsonUtils.
        infoText.setText("server_version：" + SdkConfig.serverVersion +
                "\n \n run_env：" + SdkConfig.runEnv +
                "\n \ntimestamp：" + SdkConfig.serverTimestamp +
                "\n \nproduct_id：" + SdkConfig.productId +
                "\n \nversionId：" + SdkConfig.versionId +
                "\n \npackageId：" + SdkConfig.packageId +
                "\n \ncampaignId：" + SdkConfig.campaignId +
                "\n \notherChannelId：" + FusionUtil.getInstance().getOtherChannelId(SdkUtils.getAppContext()) +
                "\n \nwySdkVersion：" + SdkConfig.sdkVersion +
                "\n \npackageId：" + SdkUtils.getAppContext().getPackageName() +
                "\n \n" + extraInfo +
                "\n \n" + JsonUtils.format(RequestBuilder.getInstance().buildExtendInfo().toString()));


        ViewTintHelper.applyTextColor(infoText);
    }


    public static WyCheckInfoFragment newInstance() {
        return new WyCheckInfoFragment();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SdkUtils.getResourceId("wy_close_check_info_tv", "id")) {
            // Returns to the previous screen on the back stack.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(SdkUtils.getResourceId("wy_fragment_check_info", "layout"), container, false);
        inflate.setOnTouchListener(this);
        initViews(inflate);
        return inflate;
    }
}
