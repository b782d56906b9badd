/*
 * Static bridge between the game and one platform SDK object. The game calls these methods for
 * login, payment, user info, statistics, splash and Activity lifecycle events, and each one
 * forwards to the matching method of the IQdSDKAbstract passed to init. Most of them check that
 * object for null first, so until init runs they do nothing or return a fixed default. Results
 * flow the other way through loginResult and the script-call helpers, which send JSON or plain
 * strings to the Unity object "GameMain". CallbackList is filled by SetLuaCallback and read by
 * showExitDialog.
 */
package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper 
{
	/**
	 * Set only by init and read by most methods; null means no SDK is attached.
	 */
	private static IQdSDKAbstract mSdk;
	private static Context mContext;
	
	/**
	 * Maps a function name to the script callback name registered for it; a later SetLuaCallback
	 * with the same name replaces the earlier entry.
	 */
	private static HashMap<String,String> CallbackList = new HashMap<String,String>();
	
	/**
	 * Must run before the other calls take effect; calling it again swaps in the new SDK and
	 * context for all later calls.
	 */
	public static void init(IQdSDKAbstract sdk, Context context){
		Log.d(TAG, "init");
		mSdk = sdk;
		mContext = context;
	}
	public static void openLogin(){
		Log.d(TAG, "openLogin");
		if (mSdk != null)
			mSdk._QdopenLogin();
	}
	public static void openYYBLogin(int type) {
		Log.d(TAG, "openYYBLogin");
		if (mSdk != null)
			mSdk._QdopenYYBLogin(type);
	}

	public static boolean isSdkExit() {
		Log.d(TAG, "isSdkExit");
		// With no SDK attached this stays false.
		boolean bExit = false;
		if (mSdk != null)
			bExit = mSdk._QdisSdkQuit();
		return bExit;
	}

	/**
	 * With no SDK attached, r is never run, so a caller waiting on r gets no callback.
	 */
	public static void doSdkQuit(Runnable r) {
		if (mSdk != null) {
			Log.d(TAG, "doSdkQuit");
			mSdk._QddoSdkQuit(r);
		}
	}
	public static void onResume(){
		if (mSdk != null)
			mSdk._QdonResume();
	}
	public static void onPause(){
		if (mSdk != null)
			mSdk._QdonPause();
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if (mSdk != null)
			mSdk._QdonActivityResult(requestCode, resultCode, data);
	}
	public static void showDialog(String title, String msg){
		if (mSdk != null)
			mSdk._QdshowDialog(title, msg);
	}
	public static void openPay(String order, int accountId, int level, int vipLevel, int cash, int serverId, 
			String serverName, String pathner, String channelId, String productName, float price, String productId, 
			String custom, String paysys, String extend, String user){
		if (mSdk != null){
			mSdk._QdopenPay(order, accountId, level, vipLevel, cash, serverId, serverName, pathner, 
					channelId, productName, price, productId, custom, paysys, extend, user);
		}
	}
	public static void openUserPanel(){
		if (mSdk != null)
			mSdk._QdopenUserPanel();
	}
	public static void sendSDKStatistic(int iStep, String strData)
	{
		if (mSdk!= null)
			mSdk._QdSendStatistic(iStep, strData);
	}
	public static void setUserInfo(int uid, int viplevel, int silvercoin, String nickname, String viplabel, String alliancename, String alliancejob, int score, String guide){
		if (mSdk != null)
			mSdk._QdsetUserInfo(uid, viplevel, silvercoin, nickname, viplabel, alliancename, alliancejob, score, guide);
	}
	public static void login(String acc, String pwd, String serverId, Object obj){
		Log.d(TAG, "login");
		if (mSdk != null)
			mSdk._Qdlogin(acc, pwd, serverId, obj);
	}
	public static void logout(String username){
		Log.d(TAG, "logout");
		if (mSdk != null)
			mSdk._Qdlogout(username);
	}
	public static void onStart(){
		Log.d(TAG, "onStart");
		if (mSdk != null)
			mSdk._QdonStart();
	}
	public static void onStop(){
		Log.d(TAG, "onStop");
		if (mSdk != null)
			mSdk._QdonStop();
	}
	public static void onRestart(){
		Log.d(TAG, "onRestart");
		if (mSdk != null)
			mSdk._QdonRestart();
	}
	public static void onNewIntent(Intent i) {
		Log.d(TAG, "onNewIntent");
		if (mSdk != null)
			mSdk._QdonNewIntent(i);
	}
	public static void onDestory(){
		Log.d(TAG, "onDestory");
		if (mSdk != null)
			mSdk._QdonDestory();
	}
	public static void pre_loading() {
		Log.d(TAG, "pre_loading");
		if (mSdk != null)
			mSdk._QdgetPreLoading();
	}
	public static void post_loading() {
		Log.d(TAG, "post_loading");
		if (mSdk != null)
			mSdk._QdgetPostLoading();
	}
	public static void exit(){
		Log.d(TAG, "exit");
		if (mSdk != null)
			mSdk._Qdexit();
	}
	public static int getLoginState(String username){
		Log.d(TAG, "getLoginState");
		// -3 is what the game receives when no SDK is attached; any other value comes from the
		// SDK.
		int state = -3;
		if (mSdk != null)
			state = mSdk._QdgetLoginState(username);
		return state;
	}
	public static String getError(String username){
		Log.d(TAG, "getError");
		// Returned when init has not supplied an SDK, so the caller still gets a readable message.
		String error = "[FATAL ERROR] Platform SDK is not inited yet.";
		if (mSdk != null)
			error = mSdk._QdgetError(username);
		return error;
	}
	public static String getChannelId() {
		Log.d(TAG, "getChannelId");
		// "0" is the fallback channel id without an SDK; getPlatformAppId uses the same fallback.
		String id = "0";
		if (mSdk != null)
			id = mSdk._QdgetChannelId();
		return id;
	}

	public static void DoResUpdate(String strIP) {
		Log.d(TAG, "DoResUpdate");
		mSdk._QddoResUpdate(strIP);
	}
	
	public static String getPlatformAppId() {
		Log.d(TAG, "getPlatformAppId");
		String id = "0";
		if (mSdk != null)
			id = mSdk._QdgetPlatformAppId();
		return id;
	}
	
	public static void playAnimation(){
		Log.d(TAG, "playAnimation");
		if (mSdk != null)
			mSdk._QdplayAnimation();
	}
	
	/**
	 * Variant for an SDK that reports only data; it passes return code 1 and empty user, password
	 * and server fields.
	 */
	public static void loginResult(String[] data)
    {
        Log.d(TAG,"native loginResult");
        nativeLoginCallback(1,"","","",data);
    }

    public static void loginResult(int retCode,String username,String passwd, String serverId, String [] info)
    {
        Log.d(TAG,"native loginResult");
        nativeLoginCallback(retCode, username, passwd, serverId, info);
    }
    
    public static void logoutCallback(){
        Log.d(TAG,"native logoutCallback");
        nativeLogoutCallback();
    }
    
    /**
     * Empty body, so logoutCallback only logs and sends nothing to the game.
     */
    private static void nativeLogoutCallback() {}
    
    // info holds key/value pairs that are sent to the game as one JSON object
    private static void nativeLoginCallback(int retCode,String username,String passwd,String serverId,String [] info)
    {
        JSONObject jsData = new JSONObject();
        try {
            // Reads info two entries at a time as key then value, e.g. {"uid","42","token","abc"}
            // becomes {"uid":"42","token":"abc"}.
            for(int i=0;i<info.length;i+=2)
            {
                jsData.put(info[i],info[i+1]);
            }
            
            // The whole object goes as one string to the LoginResult method of GameMain; if a put
            // throws JSONException, nothing is sent.
            UnityPlayer.UnitySendMessage("GameMain", "LoginResult", jsData.toString());
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reached from PlatformInterfaceManager.CallPlatformFunc for names with no registered Java
     * handler; the callback name is handed to the SDK unchanged, and without an SDK the call is
     * dropped.
     */
    public static void callSdkFunc(String funcName,String data,String callback)
    {
    	if(mSdk != null)
    		mSdk._QdCallSdkFuncFromLua(funcName,data,callback);
    	
    }
    
    private static native void nativeCallScriptFunc(int type,String data);
    
    public static void callScriptFunc(int type,String data)
    {
    	nativeCallScriptFunc(type, data);
    }

    public static void SetLuaCallback(String funcname,String callbackname)
	{
		CallbackList.put(funcname,callbackname);
	}
    
    public static void showExitDialog(String message)
    {
    	// Uses the callback name registered under "showExitDialog" by SetLuaCallback; if none was
    	// registered, the lookup gives null.
    	PlatformInterfaceManager.Instance().CallScriptFunc(CallbackList.get("showExitDialog"),message);
    }
    
    public static void relogin()
    {
    	LogHelper.d(TAG, "platformHelper.relogin()");
    	// Asks the game script to run its "logout" callback with empty data rather than calling
    	// the SDK.
    	PlatformInterfaceManager.Instance().CallScriptFunc("logout", "");
    }
    
    public static void setShowSplashListener() {
		if (mSdk != null)
			mSdk._QdShowSplashListener();
	}
    
    public static void setHideSplashListener(){
    	if (mSdk != null) 
    		mSdk._QdHideSplashListener();
    }
    
    public static void GameDialogToDoSdk(){
    	if (mSdk != null) 
    		mSdk._QdGameDialogToDoSdk();
    }

	/**
	 * Fully qualified class name, used as the log tag by the methods above.
	 */
	private static final String TAG = PlatformHelper.class.getName();
}
