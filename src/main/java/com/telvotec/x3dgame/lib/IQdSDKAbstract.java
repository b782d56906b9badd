package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 *
 * SDK接口抽象文件
 *
 */
public class IQdSDKAbstract {

	/**
	 * 登录结果（未登录:0,登陆成功:1,登录中:2，请求失败:3, 未见过的错误:-1，未知:-2,未初始化:-3）<br>
	 * 未登录:0,<br>
	 * 登陆成功:1,<br>
	 * 登录中:2,<br>
	 * 请求失败:3,<br>
	 * 未见过的错误:-1,<br>
	 * 未知:-2,<br>
	 * 未初始化:-3 为了兼容, PayResult 登录使用相同的返回值
	 * 
	 * */
	protected static final int LOGIN_STATE_NOT_LOGIN = 0;
	/**
	 * The values 1, 2 and 3 equal PAY_STATE_SUCCESS, PAY_STATE_DOING_PAY and PAY_STATE_PENDING,
	 * and -1, -2 and -3 equal PAY_ERROR, PAY_ERROR_UNKNOWN and PAY_ERROR_NOT_INIT. Keep both sets
	 * equal if either one changes.
	 */
	protected static final int LOGIN_STATE_SUCCESS = 1;
	protected static final int LOGIN_STATE_DOING_LOGIN = 2;
	protected static final int LOGIN_STATE_PENDING = 3;
	protected static final int LOGIN_STATE_ERROR = -1;
	protected static final int LOGIN_STATE_UNKNOWN = -2;
	protected static final int LOGIN_STATE_NOT_INIT = -3;

	/**
	 * 支付RESULT定值：暂未支付:0<br>
	 * 支付失败:-1,<br>
	 * 未知的错误:-2,<br>
	 * 未初始化:-3,<br>
	 * 未登录:-4,<br>
	 * 未拉起角色:-5,<br>
	 * 不能支付:-6,<br>
	 * 订单错误：-7,<br>
	 * 游戏内错误:-8<br>
	 * 支付成功:1,<br>
	 * 正在支付:2， <br>
	 * 请求失败:3
	 * */
	protected static final int PAY_ERROR = -1;
	/**
	 * Every pay failure is negative and every progress state is positive. The not-yet-paid value 0
	 * has no constant of its own.
	 */
	protected static final int PAY_ERROR_UNKNOWN = -2;
	protected static final int PAY_ERROR_NOT_INIT = -3;
	protected static final int PAY_ERROR_NOT_LOGIN = -4;
	protected static final int PAY_ERROR_NO_ROLE = -5;
	protected static final int PAY_ERROR_PLATFORM_ERROR = -6;
	protected static final int PAY_ERROR_ORDER_ERROR = -7;
	protected static final int PAY_ERROR_GAME_ERROR = -8;
	protected static final int PAY_STATE_SUCCESS = 1;
	protected static final int PAY_STATE_DOING_PAY = 2;
	protected static final int PAY_STATE_PENDING = 3;

	/**
     * 登陆按钮位置
     */
	protected static final int LOGIN_BUTTON_LEFT = 1; 
	protected static final int LOGIN_BUTTON_RIGHT = 2; 

	/**
	 * Every method in this class either does nothing or returns a fixed default, so an instance
	 * can be called on any path without effect.
	 */
	public IQdSDKAbstract() {

	}

	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void _QdonRestart() {

	}

	public void _QdonPause() {

	}

	public void _QdonStop() {

	}

	public void _QdonStart() {

	}

	public void _QdonResume() {

	}

	public void _QdonNewIntent(Intent intent) {

	}

	public void _QdonDestory() {

	}

	public void _QdplayAnimation() {

	}

	public void _Qdinit(Activity context) {

	}

	public void _QdopenLogin() {

	}

	/**
	 * By default this reports false.
	 */
	public boolean _QdisSdkQuit() {
		return false;
	}

	public void _Qdexit() {
	}

	/**
	 * The default never runs callback, so anything that waits on it has to come from an override.
	 */
	public void _QddoSdkQuit(final Runnable callback) {

	}

	/**
	 * The default returns null, so callers must handle a null result. _QdgetError, _QdgetChannelId
	 * and _QdgetPlatformAppId behave the same way.
	 */
	public String _QddoResUpdate(final String url) {
		return null;
	}

	/**
	 * By default this returns LOGIN_STATE_NOT_LOGIN, whatever str holds.
	 */
	public int _QdgetLoginState(String str) {
		return LOGIN_STATE_NOT_LOGIN;
	}

	/**
	 * 用户登陆实现函数<br>
	 * 账号，密码由联运时，玩家输入传入, 以下未实现，不建议使用
	 * 未实现
	 */
	public void _Qdlogin(String nouse1, String nouse2, String nouse3, Object callback) {

	}

	/**
	 * 用户退出登陆实现函数<br>
	 * 参数使用 LOGIN_STATE_*表示 |<br>
	 * 未实现，不建议使用
	 */
	public void _Qdlogout(String nouse1) {

	}

	/**
	 * 角色上报功能<br>
	 * 当角色信息发生变化上传<br>
	 * roleLevel： 用户的等级<br>
	 * vipLevel： 用户的VIP等级<br>
	 * gameServerId： 区服id<br>
	 * roleId: 角色ID，可选参数<br>
	 * roleName： 角色名称，可选参数<br>
	 * serverName： 区服名称，可选参数<br>
	 * partyName： 公会名称，可选参数<br>
	 * usedGold： 已经花费的元宝UsedGold<br>
	 * extend： 扩展字段，一般情况传入NULL。<br>
	 */
	public void _QdsetUserInfo(int serverId, int roleLevel, int vipLevel, String roleId, String roleName,
			String serverName, String partyName, int usedGold, String extend) {

	}

	public void _QdgetPreLoading() {

	}

	public void _QdgetPostLoading() {

	}

	public void _QdshowDialog(String title, String content) {

	}

	/**
	 * 游戏中的弹窗内容
	 */
	public void _QdGameDialogToDoSdk() {

	}

	public String _QdgetError(String nouse1) {
		return null;
	}

	/**
	 * 获取渠道号
	 */
	public String _QdgetChannelId() {
		return null;
	}

	/**
	 * 打开用户面板
	 */
	public void _QdopenUserPanel() {
	}

	/**
	 * 打开支付功能<br>
	 * 支付信息如下：<br>
	 * channelOrderId：SDK渠道返回的订单id<br>
	 * roleLevel： 用户的等级<br>
	 * vipLevel： 用户的VIP等级<br>
	 * gameServerId： 区服id<br>
	 * productId： 商品或者道具信息id<br>
	 * productName：商品或者道具名称<br>
	 * productDescription：商品描述<br>
	 * roleId: 角色ID
	 * roleName： 角色名称<br>
	 * serverName： 区服名称<br>
	 * partyName： 公会名称<br>
	 * rmbMoney： RMB支付金额，真实支付金额，这里取的是分<br>
	 * currencyName： 游戏中元宝的单位，不可以为空值<br>
	 * notifyUrl： 游戏的回调地址<br>
	 * signedData： signType的选择0: MD5（channelOrderId +<br>
	 * productName +
	 * productDescription + rmbMoney + currencyName + serverNotifyUrl +
	 * gameKey） <br>
	 * channelExtraData： 透传字段<br>
	 * signType: 加签类型: 0不加签
	 */
	public void _QdopenPay(String nouse1, int productId_, int roleLevel, int gamserverId, int vipLevel, int nouse6,
			String productName, String productDesc, String productId, String roleName, float amount,
			String coinDesc, String notifIyUrl, String extraInfo, String nouse13, String serverName) {

	}
	
	/**
	 * The default ignores type and does nothing.
	 */
	public void _QdopenYYBLogin(int type){
		
	}

	/**
	 * SDK 生成codeaes :SDK -> LUA <br>
	 * LUA 解aes <br>
	 * LUA 校验sign <br>
	 * LUA call back SDK <br>
	 * SDK call QD_SUCCESS -> login success<br>
	 * SDK call QD_FAILED -> login failed <br>
	 */
	public void _QdCallSdkFuncFromLua(String nouse1, String nouse2, String nouse3) {

	}
	
	/**
	 * 用于替换用户数据上报
	 * @param pos 位置标记
	 * @param extend 特殊数据	 
	 */
	public void _QdSendStatistic(int pos, String extend) {

	}

	/**
	 * 显示启动画面前调用
	 */
	public void _QdShowSplashListener() {
		
	}

	/**
	 * 隐藏启动画面实现后调用
	 */
	public void _QdHideSplashListener() {
		
	}

	/**
	 * 获取平台APPID
	 */
	public String _QdgetPlatformAppId() {
		return null;
	}
}
