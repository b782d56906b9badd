/*
 * Shows the change-password page: the signed-in account name, old and new password fields each
 * with a show/hide toggle, a finish button and a close icon. Every click goes through onClick,
 * which compares view ids resolved by name at runtime. The finish button hands off to the
 * presenter given through setPresenter. That presenter pulls the trimmed passwords back through
 * the getters and answers with showMsg or finishActivity. initViews runs in onCreateView and must
 * come before onActivityCreated sets the title, because both use the same view fields.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

/**
 * 修改密码 View
 */
public class ChangePwdFragment extends BaseFragment
    implements View.OnClickListener, ChangePwdView {

  private LinearLayout pwdLayout;
  private TextView titleText;
  private TextView accountText;
  private EditText oldPwdEdit;
  private EditText newPwdEdit;
  private ImageView newPwdToggle;
  private ImageView oldPwdToggle;
  private Button finishButton;
  private ImageView closeButton;

  /**
   * Set by the ChangePwdPresenter constructor; it must be present before the finish button is
   * tapped, since submit is called on it without a null check.
   */
  private ChangePwdPresenterContract presenter;
  /**
   * True while the field shows plain text; both start false to match the masked fields, and each
   * toggle click flips its flag after swapping the icon and the transformation.
   */
  private boolean oldPwdVisible = false;
  private boolean newPwdVisible = false;

  @Override
  public void onClick(View view) {
    // Ids are resolved by resource name on every click and compared in turn; a click on any other
    // view does nothing.
    if (view.getId() == SdkUtils.getResourceId("wy_finish_btn", "id")) {
      this.presenter.submit();
    } else if (view.getId() == SdkUtils.getResourceId("wy_close_change_pwd_iv", "id")) {
      this.finishActivity();
    } else if (view.getId() == SdkUtils.getResourceId("wy_iv_psd_un_look", "id")) {
      // Example: the first tap, with newPwdVisible false, shows the plain text and the open-eye
      // icon, then sets the flag to true; the next tap reverses both.
      if (!newPwdVisible) {
        newPwdToggle.setImageResource(SdkUtils.getResourceId("wy_iv_psd_look", "drawable"));
        newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        newPwdToggle.setImageResource(SdkUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
        newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      newPwdVisible = !newPwdVisible;
    } else if (view.getId() == SdkUtils.getResourceId("wy_iv_old_psd_un_look", "id")) {
      if (!oldPwdVisible) {
        oldPwdToggle.setImageResource(SdkUtils.getResourceId("wy_iv_psd_look", "drawable"));
        oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        oldPwdToggle.setImageResource(SdkUtils.getResourceId("wy_iv_psd_unlook", "drawable"));
        oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      oldPwdVisible = !oldPwdVisible;
    }
  }

  private void initViews(View view) {
    pwdLayout = (LinearLayout) view.findViewById(SdkUtils.getResourceId("wy_change_pwd_ll", "id"));
    titleText = (TextView) view.findViewById(SdkUtils.getResourceId("wy_title_tv", "id"));
    accountText = (TextView) view.findViewById(SdkUtils.getResourceId("wy_account_tv", "id"));
    oldPwdEdit = (EditText) view.findViewById(SdkUtils.getResourceId("wy_old_pwd_tv", "id"));
    newPwdEdit = (EditText) view.findViewById(SdkUtils.getResourceId("wy_new_pwd_tv", "id"));
    newPwdToggle =
        (ImageView) view.findViewById(SdkUtils.getResourceId("wy_iv_psd_un_look", "id"));
    oldPwdToggle =
        (ImageView) view.findViewById(SdkUtils.getResourceId("wy_iv_old_psd_un_look", "id"));
    finishButton = (Button) view.findViewById(SdkUtils.getResourceId("wy_finish_btn", "id"));
    closeButton = (ImageView) view.findViewById(SdkUtils.getResourceId("wy_close_change_pwd_iv", "id"));

    // The layout's back arrow is hidden, leaving the close icon as the page's exit button.
    ImageView backImage = (ImageView) view.findViewById(SdkUtils.getResourceId("wy_back_iv", "id"));
    backImage.setVisibility(View.GONE);
    closeButton.setOnClickListener(this);
    finishButton.setOnClickListener(this);
    newPwdToggle.setOnClickListener(this);
    oldPwdToggle.setOnClickListener(this);

    MarqueTextView.setupEditText(newPwdEdit);

    // Shows the account name held in SdkConfig, read once when the view is built.
    accountText.setText(SdkConfig.account);
    ViewTintHelper.applyRoundBackground(pwdLayout);
    ViewTintHelper.applyTintByType(finishButton);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    titleText.setText(getString(SdkUtils.getResourceId("wy_change_pwd_title", "string")));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root =
        inflater.inflate(SdkUtils.getResourceId("wy_fragment_change_pwd", "layout"), container,
            false);
    root.setOnTouchListener(this);
    initViews(root);
    return root;
  }

  public static ChangePwdFragment newInstance() {
    return new ChangePwdFragment();
  }

  @Override
  public void setPresenter(ChangePwdPresenterContract presenter) {
    this.presenter = presenter;
  }

  @Override
  public String getNewPassword() {
    // Trimmed, so "  abc123 " is returned as "abc123" and the presenter's length check counts six
    // characters.
    return newPwdEdit.getText().toString().trim();
  }

  @Override
  public void finishActivity() {
    // Does not pop the fragment: it reports a successful login result with null and empty
    // arguments and shows the floating ball sidebar again; closePage is the method that pops the
    // back stack.
    WyGameHandler.onLoginResult(true, null, "");
    FloatingMagnetView.showFloatBallSidebar();
  }

  @Override
  public String getOldPassword() {
    return oldPwdEdit.getText().toString().trim();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The root must be focusable and focused to receive key events; otherwise the listener below
    // would never see the back key.
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();

    // 拦截返回键抬起事件
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release is consumed; the press returns false and continues to other handlers.
        return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
      }
    });
  }

  @Override
  public void closePage() {
    getFragmentManager().popBackStack();
  }

  @Override
  public void showMsg(String msg) {
    ToastUtils.showShort(msg);
  }
}
