/*
 * Coordinates a password change between the view and the data source. It reads both passwords from
 * the view, checks their length against a configured minimum, encrypts them and sends them through
 * the model. On a response whose status is "ok" it closes the page, logs out, stores the encrypted
 * new password for the previous uid and, one second later, starts the account switch. Any other
 * outcome is shown to the user as a message.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Handler;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.result.ResultChangePwd.ResultChangePwdBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;

public class ChangePwdPresenter implements ChangePwdPresenterContract {

  private ChangePwdView view;
  private ChangePwdDataSource model;


  /**
   * 构造，给view和model绑定引用
   */
  public ChangePwdPresenter(ChangePwdView view, ChangePwdDataSource model) {
    this.view = view;
    this.model = model;
    // Registering here lets the view call submit() as soon as the presenter is constructed.
    this.view.setPresenter(this);
  }

  @Override
  public void start() {

  }

  @Override
  public void submit() {
    String oldPwd = this.view.getOldPassword();
    final String newPwd = this.view.getNewPassword();
    // Both trimmed passwords must reach the minimum from the integer resource; with a minimum of
    // 6, a new password "abc12" of length 5 shows the length message and sends nothing.
    if (newPwd.length() < SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_pwd_min_length", "integer")) || oldPwd.length() < SdkUtils.getIntegerRes(SdkUtils.getResourceId("wy_pwd_min_length", "integer"))) {
      this.view.showMsg(
          SdkUtils.getStringById(SdkUtils.getResourceId("wy_pwd_length", "string")));
      return;
    }
    oldPwd = EncryptUtils.encrypt(oldPwd);
    // Held in a final variable so the observer below can store the same encrypted value that was
    // sent to the server.
    final String finalNewPwd = EncryptUtils.encrypt(newPwd);
    this.model.changePwd(oldPwd, finalNewPwd, new WyObserver<ResponseBody>("") {
      @Override
      public void onComplete() {
        super.onComplete();
      }

      @Override
      public void onError(@NonNull Throwable e) {
        super.onError(e);
      }

      @Override
      public void onNext(@NonNull ResponseBody o) {
        super.onNext(o);
        try {
          ResultChangePwdBody resultChangePwdBody =
              getBody(ResultChangePwdBody.class);
          if (resultChangePwdBody != null) {
            if (resultChangePwdBody.getStatus().equals("ok")) {
              // logout() 会清空 SdkConfig 里的登录信息, 先取出当前 uid
              String uid = SdkConfig.uid;
              view.finishActivity();
              FloatingMagnetView.removeFloatBallSidebar();
              WyGameHandler.logout();
              if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onLogout();
              }
              AccountStore.updatePassword(uid, finalNewPwd);

              // switchAccount runs 1000 ms later on this thread's looper, after logout has already
              // cleared the session.
              new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                  WyGame.switchAccount();
                }
              }, 1000L);
            } else {
              LogUtils.error(resultChangePwdBody.getErrmsg());
              view.showMsg(resultChangePwdBody.getErrmsg());
            }
          } else {
            view.showMsg(
                SdkUtils.getStringById(SdkUtils.getResourceId("wy_recover_pwd_fail", "string")) + ",msg:resultChangePwdBody is null");
          }
        } catch (Exception e) {
          // Exceptions from parsing or from the success steps end up here and are shown with the
          // exception text appended.
          e.printStackTrace();
          view.showMsg(
              SdkUtils.getStringById(SdkUtils.getResourceId("wy_recover_pwd_fail", "string")) + ",msg:" + e);
          LogUtils.error("Exception:" + e);
        }
      }

      @Override
      public void onSubscribe(@NonNull Disposable d) {

      }
    });
  }
}
