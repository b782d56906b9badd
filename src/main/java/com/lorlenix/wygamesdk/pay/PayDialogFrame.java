/*
 * Runs the payment dialog as one shared instance. Callers obtain it with get() and then call
 * showPayDialog, which stores the payment details, order id and coin-pay flag before showing it;
 * onCreate then reads them to choose a path. A non-empty order id opens the status-check page.
 * Otherwise a presenter creates an order, and onOrderCreated swaps in the local payment page. Each
 * failure path here goes through showPayFail, which notifies the game's callback, brings back the
 * float ball, shows a message and dismisses the dialog through onRemove.
 */
package com.lorlenix.wygamesdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.pay.local.LocalPayFragment;
import com.lorlenix.wygamesdk.pay.local.OrderExtraPresenter;
import com.lorlenix.wygamesdk.pay.local.RemoteOrderExtraDataSource;
import com.lorlenix.wygamesdk.pay.web.CheckPayStatusFragment;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;

/**
 * 支付fragment，承接前面的支付请求 显示选择哪个支付种类的fragment
 *
 * <p>如果orderId不为空，直接显示检查支付状态的承接页 CheckPayStatusFragment
 */
public class PayDialogFrame extends BaseDialogFragment implements PayView {

  /**
   * Volatile for the double-checked locking in get(); onRemove sets it back to null, so the next
   * get() builds a fresh dialog.
   */
  public static volatile PayDialogFrame instance;
  private String orderId;
  private PaymentInfo paymentInfo;

  /**
   * The order id is passed under a key taken from a string resource, and the new page replaces
   * whatever fills the content frame in the child fragment manager.
   */
  private void showCheckStatus(String wyOrderId) {
    Fragment checkPayStatusFragment = new CheckPayStatusFragment();
    Bundle bundle = new Bundle();
    bundle.putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_id", "string")), wyOrderId);
    checkPayStatusFragment.setArguments(bundle);
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    fragmentTransaction.replace(
        SdkUtils.getResourceId("wy_content_fl", "id"),
        checkPayStatusFragment);
    fragmentTransaction.commit();
  }

  public static PayDialogFrame get() {
    if (instance == null) {
      synchronized (com.lorlenix.wygamesdk.pay.PayDialogFrame.class) {
        if (instance == null) {
          instance = new com.lorlenix.wygamesdk.pay.PayDialogFrame();
        }
      }
    }
    return instance;
  }

  /**
   * Requires paymentInfo to be non-null. If any of the seven fields is null or empty, for example
   * a role level of "", the failure dialog is shown and the dialog is dismissed before false is
   * returned.
   */
  private boolean validatePaymentInfo() {
    if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) ||
        TextUtils.isEmpty(paymentInfo.getOrderAmount()) ||
        TextUtils.isEmpty(paymentInfo.getUid()) ||
        TextUtils.isEmpty(paymentInfo.getServerId()) ||
        TextUtils.isEmpty(paymentInfo.getRoleId()) ||
        TextUtils.isEmpty(paymentInfo.getRoleName()) ||
        TextUtils.isEmpty(paymentInfo.getRoleLevel())) {
      String msg = SdkUtils.getStringById(SdkUtils.getResourceId("wy_fill_in_completely", "string"));
      showPayFail(msg);
      onRemove();
      return false;
    }
    return true;
  }

  /**
   * Must be called on the object returned by get(): it stores its arguments on this but shows
   * instance.
   */
  public void showPayDialog(Activity activity, PaymentInfo paymentInfo, String orderId,
      boolean coinPay) {
    this.paymentInfo = paymentInfo;
    this.orderId = orderId;
    // Stored in a static field, which onCreate also reads to decide whether to skip validation.
    WyGameHandler.coinPay = coinPay;
    if (paymentInfo != null && paymentInfo.getOrderAmount() != null) {
      FusionUtil.orderAmount = paymentInfo.getOrderAmount();
    }
    if (activity != null) {
      // Not cancelable, so back and outside taps leave the dialog open until onRemove dismisses
      // it.
      instance.show(activity.getFragmentManager(), "pay");
      instance.setCancelable(false);
    } else {
      ToastUtils.showLong(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
      LogUtils.log("支付参数异常，检测到空值参数");
    }
  }

  /**
   * Hands the payment details, the whole order result and the order's id to the local payment
   * page, which then replaces the content frame.
   */
  @Override
  public void onOrderCreated(ResultCreateOrderBody resultCreateOrderBody) {
    LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
    Bundle bundle = new Bundle();
    bundle.putParcelable("paymentInfo", paymentInfo);
    bundle.putSerializable(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_info", "string")),
        resultCreateOrderBody);
    bundle.putString(SdkUtils.getStringById(SdkUtils.getResourceId("wy_order_id", "string")),
        resultCreateOrderBody.getOrder().getId());
    localPayFragment.setArguments(bundle);
    RemoteOrderExtraDataSource remoteOrderExtraDataSource =
        new RemoteOrderExtraDataSource();
    // The presenter is not stored in this class.
    new OrderExtraPresenter(remoteOrderExtraDataSource, localPayFragment);
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    fragmentTransaction.replace(SdkUtils.getResourceId("wy_content_fl", "id"),
        localPayFragment);
    fragmentTransaction.commit();
  }

  @Override
  public void setPresenter(PayPresenter presenter) {
  }

  @Override
  public void showPayFail(String msg) {
    // The game's callback always receives the generic pay-failure string; the specific msg is only
    // shown to the user.
    IResult<String> iCallBack = WyGameHandler.payCallBack;
    if (iCallBack != null) {
      iCallBack.onFail(
          SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_fail", "string")));
    }
    InitUtil.isShowFloatBall = true;
    WyGameHandler.showFloatBallIfAllowed();
    // Uses the fragment's activity, or the handler's current activity when the fragment has none;
    // with neither, a toast replaces the dialog.
    Activity activity = null;
    if (getActivity() != null) {
      activity = getActivity();
    } else {
      if (WyGameHandler.currentActivity != null) {
        activity = WyGameHandler.currentActivity;
      }
    }
    if (activity != null) {
      new CommonDialog(activity, true,
          SdkUtils.getResourceId("wy_my_dialog", "style")
          , msg, new CommonDialog.OnCloseListener() {
        @Override
        public void onClick(Dialog dialog, boolean confirm) {
          dialog.dismiss();
        }
      }).setPositiveButton(
          SdkUtils.getStringById(SdkUtils.getResourceId("wy_game_confirm", "string")))
          .setNegativeButton("").setTitle("").show();
    } else {
      ToastUtils.showShort(msg);
    }
    onRemove();
  }

  @Override
  public PaymentInfo getPaymentInfo() {
    if (paymentInfo != null) {
      return paymentInfo;
    }
    return null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME,
        SdkUtils.getResourceId("wy_transparent_theme", "style"));
    // An order id takes precedence over payment details.
    if (!TextUtils.isEmpty(orderId)) {
      //检查对应的订单状态
      showCheckStatus(orderId);
    } else if (paymentInfo != null) {
      // Coin payments skip field validation; a failed check has already reported and dismissed, so
      // onCreate just returns.
      if (!WyGameHandler.coinPay && !validatePaymentInfo()) {
        return;
      }
      OrderApiImpl mOrder = new OrderApiImpl();
      PayPresenterImpl mPayPresenterImpl = new PayPresenterImpl(this, mOrder);
      mPayPresenterImpl.start();
    } else {
      // With neither an order id nor payment details, the message appears twice: as a toast and in
      // the failure dialog.
      String msg = SdkUtils.getStringById(SdkUtils.getResourceId("wy_fill_in_completely", "string"));
      showMsg(msg);
      showPayFail(msg);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater
        .inflate(SdkUtils.getResourceId("wy_activity_pay", "layout"), container,
            false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void onRemove() {
    // Calling it again once instance is cleared does nothing.
    if (instance != null) {
      instance.dismiss();
      instance = null;
    }
  }

  public void showMsg(String msg) {
    ToastUtils.showShort(msg);
  }
}
