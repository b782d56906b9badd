package com.obsalio.x3dgame.wangyu;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.lib.IQdSDKAbstract;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.telvotec.x3dgame.lib.X3dPreferenceManager;

import org.json.JSONObject;

/**
 * Connects the engine's platform calls to the WyGame SDK. SDK calls that show UI or report roles
 * are posted to the game activity's UI thread.
 */
public class GamePlatformSdk extends IQdSDKAbstract {

    private static final String TAG = "com.obsalio.x3dgame.wangyu.GamePlatformSdk";

    // 活动上下文
    private X3DGameActivity mContext = null;
    /**
     * This is static, so all instances share it. It decides whether the next role update is
     * reported as entering the game or as a level up.
     */
    private static boolean has_login;

    private String uid;
    // 根据项目需求修改变量
    private String app_id;
    private String app_secret;
    private String game_order;
    private String money_name;

    private PaymentInfo paymentInfo;
    private RoleInfo roleInfo;
    /**
     * This is the level from the last _QdsetUserInfo call. Payments also send it, and it stays 0
     * until the first call.
     */
    private int role_level = 0;
    /**
     * This names the per-role preference store that holds the one-time create-role flag.
     */
    private String pre_key = "";

    // 开发注意修改
    private int report_level;

    /**
     * 构造函数
     *
     * @param mainActivity 游戏主Activity
     */
    public GamePlatformSdk(Activity mainActivity) {
        super();
        _Qdinit(mainActivity);
    }

    @Override
    public void _Qdinit(Activity activity) {
        // The activity must be an X3DGameActivity, or this cast throws ClassCastException.
        this.mContext = (X3DGameActivity) activity;

        // 开发注意修改
        WyGame.onCreate(mContext);
        // The ids are looked up by name at run time, so string resources named xzg_app_id and
        // xzg_app_secret must exist. A missing one gives id 0, and getString then throws
        // Resources.NotFoundException.
        app_id =
            mContext.getString(mContext.getResources().getIdentifier("xzg_app_id", "string", mContext.getPackageName()));
        app_secret = mContext.getString(
            mContext.getResources().getIdentifier("xzg_app_secret", "string", mContext.getPackageName()));
        // The init result is only logged. A failed init does not block later calls.
        WyGame.init(app_id, app_secret, mContext, false, new IResult<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e("WySDK init", "初始化成功");
            }

            @Override
            public void onFail(String error) {
                Log.e("WySDK init", "初始化失败");
            }
        });

    }

    @Override
    public void _QdopenLogin() {
        // Each login call replaces the listener. On an account switch it clears has_login, so the
        // next role update after relogin is reported as entering the game.
        WyGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {

                //切换账号成功后在此做出相对应的处理
                has_login = false;
                PlatformHelper.relogin();
            }
        });
        // 开发注意修改
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onFail is empty, so no login result reaches the engine when login fails.
                WyGame.login(mContext, new IResult<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        uid = loginInfo.getUid();
                        String token = loginInfo.getToken();
                        Log.e("loginresult", "here");
                        // The engine receives the result as alternating key/value pairs.
                        PlatformHelper.loginResult(
                            new String[] {
                                "uid", uid, "token", token, "app_id", app_id, "app_secret", app_secret
                            });
                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }
                });
            }
        });
    }

    @Override
    public void _Qdlogout(String s) {
        // has_login is cleared first so that the next role update after relogin counts as entering
        // the game.
        has_login = false;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread, relogin runs before WyGame.logout.
                PlatformHelper.relogin();
                WyGame.logout();
            }
        });
    }

    @Override
    public void _QdsetUserInfo(int cybercafeId, final int serverId, int roleId, String userName, String gamePlatform,
        String serverName, String roleName, int roleLevel, String dbCombineServerParam) {

        // For example, server 3 and role 1024 give "3_1024".
        pre_key = serverId + "_" + roleId;
        //提交名字 服务器Id 服务器名字 角色名字
        role_level = roleLevel;

        roleInfo = new RoleInfo();
        // 开发注意修改
        roleInfo.setUid(uid);
        roleInfo.setGameServerName(serverName);
        //following attributes have to the string type
        roleInfo.setGameServerId(serverId + "");
        roleInfo.setRoleLev(roleLevel + "");
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleId(roleId + "");

        try {
            // The task reads roleInfo, role_level and pre_key when it runs, not when it is posted.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    X3dPreferenceManager create_tag_manager = new X3dPreferenceManager(pre_key, mContext);
                    // Once logged in, a role is only reported when its level is above the last
                    // reported one. Repeated calls at the same level send nothing.
                    if (has_login) {
                        if (role_level>report_level) {
                            Log.e("report", "游戏上报：升级");
                            WyGame.commitRoleInfo(roleInfo);
                            report_level = role_level;
                        }
                    } else {
                        // The first update after login records the level as reported and sends
                        // enterGame. At level 1 it first sends createRoleInfo, but only once per
                        // server_role key, because create_tag is stored as 1.
                        has_login = true;
                        report_level = role_level;
                        int create_tag = create_tag_manager.getInt("create_tag", 0);
                        if (role_level == 1 && create_tag == 0) {
                            create_tag_manager.putInt("create_tag", 1);
                            WyGame.createRoleInfo(roleInfo);
                            Log.e("report", "游戏上报：创角");
                        }
                        Log.e("report", "游戏上报：进入游戏");
                        WyGame.enterGame(roleInfo);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void _QdopenPay(String subjectId, int areaId, int orderAmount, int goodsCount, int serverId, final int roleId,
        final String goodsName, final String desc, final String serverName, String subject, float priceToCloud,
        String roleName, String cpBillNo, String extraInfo, String rank, String userLevel) {

        // 开发注意修改
        paymentInfo = new PaymentInfo();
        // The SDK takes numeric fields as strings.
        paymentInfo.setServerId(serverId + "");
        paymentInfo.setServerName(serverName);
        paymentInfo.setSubject(subject);
        paymentInfo.setSubjectId(subjectId);
        paymentInfo.setRoleId(roleId + "");
        // This is the level from the last _QdsetUserInfo, or 0 if none has arrived yet.
        paymentInfo.setRoleLevel(role_level + "");
        paymentInfo.setRoleName(roleName);
        paymentInfo.setCpBillNo(cpBillNo);
        paymentInfo.setOrderAmount(orderAmount + "");
        paymentInfo.setUid(uid);
        paymentInfo.setExtraInfo(extraInfo);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pay results are not handled here.
                WyGame.pay(mContext, paymentInfo, new IResult<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
            }
        });
    }

    @Override
    public void _Qdexit() {
    }

    @Override
    public void _QdshowDialog(String code, String message) {
    }

    @Override
    public void _QdopenUserPanel() {
    }

    @Override
    public void _QdonResume() {
        //游戏SDK生命周期连接
        WyGame.onResume(mContext);
    }

    @Override
    public void _QdonPause() {
        //游戏SDK生命周期连接
        WyGame.onPause(mContext);
    }

    @Override
    public void _QdonDestory() {
        //游戏SDK生命周期连接
        WyGame.onDestroy(mContext);
    }

    @Override
    public void _QdonStart() {
        //游戏SDK生命周期连接
        WyGame.onStart(mContext);
    }

    @Override
    public void _QdonStop() {
        //游戏SDK生命周期连接
        WyGame.onStop(mContext);
    }

    @Override
    public void _QdonRestart() {
        //游戏SDK生命周期连接
        WyGame.onRestart(mContext);
    }

    @Override
    public void _QdonNewIntent(Intent intent) {
        //游戏SDK生命周期连接
        WyGame.onNewIntent(mContext, intent);
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        //游戏SDK生命周期连接
        WyGame.onActivityResult(mContext, requestCode, resultCode, data);
    }

    /**
     * callback runs only when the SDK reports that the game exits.
     */
    @Override
    public void _QddoSdkQuit(Runnable callback) {
        //游戏SDK生命周期连接
        WyGame.exit(mContext, new OnExitListener() {
            @Override
            public void onExit() {
                callback.run();
            }
        });
    }

    @Override
    public void _QdCallSdkFuncFromLua(final String key, String arg, String arg2) {

        Log.e("lua", "key:" + key + "arg:" + arg);
        // 开发注意修改
        if (key.equals("clickSeverList")) {
            try {
                JSONObject obj = new JSONObject(arg);
                final String server_id = obj.getString("server_id");
                final String server_name = obj.getString("server_name");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // uid stays null until a login succeeds.
                        WyGame.selectServer(server_id, server_name, uid);
                    }
                });
            } catch (Exception serverException) {
            }
        }
    }

    @Override
    public void _QdopenYYBLogin(int msdkLoginFlag) {
    }

    /**
     * 用于显示退出界面。 返回值true:自己退出sdk, 返回false:不主动退出sdk,由cocos这边调用Qdexit()来主动退出
     */
    @Override
    public boolean _QdisSdkQuit() {
        return true;
    }
}
