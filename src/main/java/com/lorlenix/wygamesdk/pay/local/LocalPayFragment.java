/*
 * Shows the payment methods of a created order, lets the player pick one, and asks a
 * LocalPayPresenter to start that payment. The order id and order body come from the fragment
 * arguments in onCreate and become list rows in initViews; the continue button pays with the
 * selected row, while other click ids use the four SdkConfig slots. The view callbacks showPopup
 * and onPayResult then route the payment to SdkUtils.openBrowser, to a WebPayFragment shown at
 * most once, or to a popup that leads back to onPayResult. Cancel and failure report to
 * WyGameHandler.payCallBack and remove the pay dialog; the browser path sets
 * WyGameHandler.isPaying and payOrderId, other h5 web pays set isPaying only.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.wygamesdk.bean.result.ResultOrderExtra.ResultOrderExtraPopup;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.pay.web.WebPayFragment;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPayFragment extends BaseFragment implements LocalPayView, View.OnClickListener{
    /**
     * Set once web pay is launched; after that startWebPayOnce does nothing and the close icon no
     * longer cancels.
     */
    private boolean webPayStarted = false;
    /**
     * Filled from arguments in onCreate; Bundle.getString gives null if the key is absent, and
     * that value is then passed on to requestPay, the browser flow and WebPayFragment.
     */
    private String orderId = "";
    private ResultCreateOrderBody orderBody;
    /**
     * One map per payment method, keyed by fixed strings that PayMethodAdapter receives together
     * with the row layout.
     */
    private ArrayList<Map<String, Object>> payMethods;
    private LocalPayPresenter presenter;
    private LinearLayout payLayout;
    /**
     * Starts at 0 to agree with initViews giving only row 0 the checked icon; afterwards only the
     * adapter's selection listener changes it.
     */
    private int selectedIndex = 0; //默认选中
    private ListView payListView;
    private ImageView closeIcon;
    private TextView customerServicePhoneTv;
    private Button continueButton;

    /**
     * 拉起本地支付类型
     * @param index
     */
    private void payByIndex(int index) {
        if (orderBody != null) {
            // index comes from selectedIndex, and the method's popup value is passed on as the
            // payFlag argument of requestPay.
            ResultCreateOrderPaymentMethod item = orderBody.getOrder().getPay_method().get(index);
            if (item != null) {
                presenter.requestPay(orderId, item.getType(), item.getOrder_url(), item.getPopup());
                return;
            }
        }

        // A missing order body or a null list entry falls through to the generic failure, which
        // also closes the dialog.
        onPayFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_fail","string")));
    }

    /**
     * 初始化UI.
     * @param view
     */
    private void initViews(View view) {
        // Views are looked up by resource name at runtime, so the layout must define these ids; in
        // this class only the close icon and continue button get this fragment as click listener.
        payLayout = view.findViewById(SdkUtils.getResourceId("wy_pay_ll","id"));
        customerServicePhoneTv = view.findViewById(SdkUtils.getResourceId("wy_customer_service_phone_tv","id"));
        closeIcon = view.findViewById(SdkUtils.getResourceId("wy_close_pay_iv","id"));
        continueButton = view.findViewById(SdkUtils.getResourceId("wy_continue_pay_btn","id"));
        payListView = view.findViewById(SdkUtils.getResourceId("wy_pay_list_view","id"));
        closeIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        // Rows are built only when a body with a payment list was passed in; with no body at all
        // the continue button ends in onPayFail.
        if (orderBody != null && orderBody.getOrder().getPay_method() != null) {
            payMethods = new ArrayList<>();
            List<ResultCreateOrderPaymentMethod> lists = orderBody.getOrder().getPay_method();
            for (int i = 0; i < lists.size(); i++) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("wy_pay_info_type_title", lists.get(i).getName());
                // A note with <b> is split around its last <b> and last </b>: for "Save <b>10%</b>
                // today", lastIndexOf("<b>") is 5 and lastIndexOf("</b>") is 11, giving "Save ",
                // then "10%" from indices 8 to 10, then " today" from index 15.
                if (!TextUtils.isEmpty(lists.get(i).getNote()) && lists.get(i).getNote().contains("<b>")) {
                    // All three parts are computed before any is stored, so when </b> is missing
                    // or comes before <b> the substring throws and the row gets no extend entries
                    // at all.
                    try {
                        String extend1 = lists.get(i).getNote().substring(0, lists.get(i).getNote().lastIndexOf("<b>"));
                        String extend2 = lists.get(i).getNote().substring(lists.get(i).getNote().lastIndexOf("<b>") + 3, lists.get(i).getNote().lastIndexOf("</b>"));
                        String extend3 = lists.get(i).getNote().substring(lists.get(i).getNote().lastIndexOf("</b>") + 4);
                        item.put("wy_pay_info_type_extend1", extend1);
                        item.put("wy_pay_info_type_extend2", extend2);
                        item.put("wy_pay_info_type_extend3", extend3);
                    } catch (Exception e) {
                        // 说明格式不符时不展示扩展信息
                    }
                } else if (!TextUtils.isEmpty(lists.get(i).getNote())) {
                    // A note without tags goes whole into the first extend field; the second and
                    // third keys are not set.
                    item.put("wy_pay_info_type_extend1", lists.get(i).getNote());
                } else {
                    item.put("wy_pay_info_type_extend1", "");
                    item.put("wy_pay_info_type_extend2", "");
                    item.put("wy_pay_info_type_extend3", "");
                }
                item.put("wy_pay_left_icon", lists.get(i).getLogo());
                // Only the first row starts with the checked drawable, matching selectedIndex 0.
                item.put("wy_pay_right_icon", SdkUtils.getResourceId(i == 0 ? "wy_iv_coupon_true" : "wy_iv_pay_un_check", "drawable"));

                payMethods.add(item);
            }
            PayMethodAdapter adapter = new PayMethodAdapter(payMethods, SdkUtils.getAppContext(),SdkUtils.getResourceId("wy_pay_list_item","layout"));
            payListView.setAdapter(adapter);
            // The listener only records the position; payment waits for the continue button.
            adapter.setItemSelectListener(new PayMethodAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, int position, boolean selected) {
                    selectedIndex = position;
                }
            });

        }

        // Styling is applied whether or not any rows were built.
        ViewTintHelper.applyRoundBackground(payLayout);
        ViewTintHelper.applyTintByType(continueButton);

    }

    /**
     * 展开支付方式.
     * @param type
     * @param url
     * @param popup
     */
    private void openPayMethod(String type, String url, String popup) {
        // Used by the four slot click ids, whose values come from SdkConfig rather than from this
        // fragment's order body.
        presenter.requestPay(orderId, type, url, popup);
    }

    /**
     * 只启动一次web支付
     * @param url
     */
    private void startWebPayOnce(String url, boolean isShowWebPay) {
        // The flag is set before the fragment is shown, so a second result arriving while it opens
        // is dropped.
        if (webPayStarted) {
            return;
        }
        markWebPayStarted();
        showWebPay(url, isShowWebPay);
    }

    /**
     * 点击关闭取消支付.
     */
    private void cancelPay() {
        // Once web pay has started, closing is ignored here, so no cancel is reported for an order
        // already handed to the web page.
        if (webPayStarted) {
            return;
        }
        // Cancel is reported to the game only if a callback is registered; the dialog is removed
        // either way.
        if (WyGameHandler.payCallBack != null) {
            WyGameHandler.payCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_already_cancel_pay","string")));
        }
        closePayDialog();
    }

    /**
     * 显示客服电话
     */
    private void showServicePhone() {
        if (customerServicePhoneTv != null) {
            // SdkConfig.serviceTel is read at call time, so the text shows whatever value it holds
            // when the activity is created.
            customerServicePhoneTv.setText(SdkConfig.serviceTel);
        }
    }

    /**
     * 设置web支付一次后触发状态.
     */
    private void markWebPayStarted() {
        webPayStarted = true;
    }

    /**
     * 实例化.
     * @return 实例
     */
    public static LocalPayFragment newInstance() {
        // Returns a bare instance; the caller must set arguments with the order id and order body
        // before it is attached, because onCreate reads them from there.
        return new LocalPayFragment();
    }

    /**
     * 展示支付弹窗.
     * @param resultOrderExtraPopup
     */
    @Override
    public void showPopup(ResultOrderExtraPopup resultOrderExtraPopup, String payType, String payUrl, String payFlag) {
        // 获取是否透明
        boolean isAlpha = resultOrderExtraPopup.getIs_alpha().equals("1");
        // 获取是否展示关闭按钮
        boolean isClose = resultOrderExtraPopup.getClose_button().equals("1");
        // 获取横竖屏
        String isLandscape = "0";
        // 获取宽
        int width = 0;
        // 获取高
        int height = 0;
        // 获取url
        String url = null;
        // 获取是否可以点击遮罩关闭
        boolean isShadeClose = false;

        if (resultOrderExtraPopup.getStyle() != null && resultOrderExtraPopup.getStyle().getLandscape() != null) {
            isLandscape = resultOrderExtraPopup.getStyle().getLandscape();
        }
        if (resultOrderExtraPopup.getStyle() != null) {
            // Width and height arrive as dp strings; with no style both stay 0, and a non-numeric
            // value makes parseInt throw out of this method.
            width = AppInfoUtils.dpToPx(Integer.parseInt(resultOrderExtraPopup.getStyle().getWidth()));
            height = AppInfoUtils.dpToPx(Integer.parseInt(resultOrderExtraPopup.getStyle().getHeight()));
        }
        // The URL arrives encoded and is decoded here; an empty result skips the popup entirely
        // and leaves the pay screen as it is.
        url = SdkUtils.urlDecode(resultOrderExtraPopup.getUrl());

        // Tapping the shade closes the popup unless shade_close is exactly "0"; a missing value
        // counts as allowed.
        if (resultOrderExtraPopup.getShade_close() == null || !resultOrderExtraPopup.getShade_close().equals("0")) {
            isShadeClose = true;
        }

        if (!TextUtils.isEmpty(url)) {
            FloatingMagnetView.removeFloatBallSidebar();
            WyGameHandler.showPopupDialog(getActivity(), width, height, url, isShadeClose, isAlpha, isClose, isLandscape, payType, new IResult<String>() {
                @Override
                public void onSuccess(String s) {
                    // Popup success continues into onPayResult with the original type, URL and
                    // flag; failure goes to onPayFail, which reports the fixed failure text rather
                    // than s.
                    onPayResult(payType, payUrl, payFlag);
                }

                @Override
                public void onFail(String s) {
                    onPayFail(s);
                }
            });
        }
    }

    @Override
    public void setPresenter(LocalPayPresenter presenter) {
        // openPayMethod and payByIndex call this presenter, so it must be set before any click is
        // handled.
        this.presenter = presenter;
    }

    /**
     * 根据获取到的url支付方式区分支付界面
     * @param payType
     * @param payUrl
     * @param payFlag
     */
    @Override
    public void onPayResult(String payType, String payUrl, String payFlag) {
        // payFlag "1" is checked first and wins over the h5 test: for type "h5_weixin" with flag
        // "1" the URL goes to the browser, not to the web fragment. The order is marked as paying,
        // its id stored and the dialog closed before the browser opens.
        if (!TextUtils.isEmpty(payFlag) && payFlag.equals("1")) {
            WyGameHandler.isPaying = true;
            WyGameHandler.payOrderId = orderId;
            closePayDialog();
            SdkUtils.openBrowser(payUrl);
        } else if (payType.contains("h5") && !payUrl.equals("")) {
            // Types containing "weixin" or "alipay" show WebPayFragment with isShowWebPay false
            // and leave isPaying unchanged; other h5 types set isPaying and pass true.
            if (payType.contains("weixin") || payType.contains("alipay")) { //判断是否为微信/支付宝支付
                startWebPayOnce(payUrl, false);
            }else { //负责其他h5 支付
                WyGameHandler.isPaying = true;
                startWebPayOnce(payUrl, true);
            }
        } else {
            // Any other combination only shows a toast; the dialog stays open and no callback is
            // made.
            ToastUtils.showToast("支付配置异常");
        }
    }

    /**
     * 展示web界面
     */
    public void showWebPay(String payUrl, boolean isShowWebPay) {
        // 创建WebPayFragment
        Fragment fragment = WebPayFragment.newInstance();
        // 创建一个携带参数的Bundle对象，用于传递数据
        Bundle data = new Bundle();
        // Keys for the order id and URL are taken from string resources, so the receiving fragment
        // has to look them up the same way; is_show_web_pay is a literal key.
        data.putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_id","string")), orderId);
        data.putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_pay_url","string")), payUrl);
        data.putBoolean("is_show_web_pay", isShowWebPay);
        // 将携带参数的Bundle对象传递给fragment对象
        fragment.setArguments(data);
        // The web fragment goes into the wy_content_fl container through getFragmentManager, so
        // this fragment must still be attached.
        FragmentUtils.showFragment(getFragmentManager(), fragment, SdkUtils.getResourceId("wy_content_fl","id"));
    }

    /**
     * 支付失败回调
     * @param result
     */
    public void onPayFail(String result) {
        // The result text is not forwarded; the callback always gets the wy_pay_fail string, and
        // the dialog is removed even with no callback registered.
        if (WyGameHandler.payCallBack != null) {
            WyGameHandler.payCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_fail","string")));
        }
        closePayDialog();
    }

    /**
     * 关闭支付界面
     */
    public void closePayDialog() {
        // Shared exit for cancel, failure and the browser flow.
        WyGameHandler.removePayDialog();
    }

    /**
     * 显示客服电话.
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the phone TextView has already been looked up.
        showServicePhone();
    }

    /**
     * 页面返回结果.
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled; results go straight to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 监听子控件点击事件.
     * 所有控件触发
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks that SdkUtils.isDoubleClick reports as repeats are dropped, so one quick double
        // tap cannot send two pay requests.
        if (!SdkUtils.isDoubleClick()) {
            // The slot ids read the SdkConfig fields that PayPresenterImpl fills from the order
            // response; slot 3 is tied to the platform-currency view and slot 4 to the other-pay
            // view.
            if (v.getId() == SdkUtils.getResourceId("wy_second_pay_ll","id")) {
                openPayMethod(SdkConfig.payMethod2Type, SdkConfig.payMethod2OrderUrl, SdkConfig.payMethod2Popup);
            } else if (v.getId() == SdkUtils.getResourceId("wy_first_pay_ll","id")) {
                openPayMethod(SdkConfig.payMethod1Type, SdkConfig.payMethod1OrderUrl, SdkConfig.payMethod1Popup);
            } else if (v.getId() == SdkUtils.getResourceId("wy_platfrom_currency_ll","id")) { // 平台币支付
                openPayMethod(SdkConfig.payMethod3Type, SdkConfig.payMethod3OrderUrl, SdkConfig.payMethod3Popup);
            } else if (v.getId() == SdkUtils.getResourceId("wy_other_pay_ll","id")) { // 其他支付
                openPayMethod(SdkConfig.payMethod4Type, SdkConfig.payMethod4OrderUrl, SdkConfig.payMethod4Popup);
            } else if (v.getId() == SdkUtils.getResourceId("wy_close_pay_iv", "id")) {
                cancelPay();
            } else if (v.getId() == SdkUtils.getResourceId("wy_continue_pay_btn", "id")) { // 使用选中的支付方式
                // The continue button pays with the row last selected in the list, or row 0 if
                // none was tapped.
                payByIndex(selectedIndex);
            }
        }
    }

    /**
     * 创建
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so initViews sees the order body; with no
        // arguments orderId stays empty and orderBody null.
        Bundle argument = getArguments();
        if (argument != null) {
            PaymentInfo paymentInfo = argument.getParcelable("paymentInfo");
            orderId = argument.getString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_id","string")));
            // The order body is read as a Serializable under a resource-named key and cast back to
            // ResultCreateOrderBody.
            orderBody = (ResultCreateOrderBody) argument.getSerializable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_info","string")));
        }
    }

    /**
     * 创建视图
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return 视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root also reports touches to this
        // fragment, which serves as its OnTouchListener.
        final View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_local_pay","layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * 生命周期 onPause
     */
    @Override
    public void onPause() {
        // No pay state changes when the fragment pauses.
        super.onPause();
    }


    /**
     * 生命周期 onStop
     */
    @Override
    public void onStop() {
        // Nothing is released on stop; the presenter and order data stay held.
        super.onStop();
    }
}
