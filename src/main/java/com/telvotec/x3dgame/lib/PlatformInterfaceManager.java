/*
 * Lazily created singleton that routes named calls between the game and Java. CallPlatformFunc
 * runs the handler registered under the name, or else passes the call to the SDK through
 * PlatformHelper.callSdkFunc. CallScriptFunc goes the other way, sending a callback name and data
 * back to Unity as one JSON message.
 */
package com.telvotec.x3dgame.lib;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterfaceManager 
{
	private static PlatformInterfaceManager m_instance = null;
	
	public static PlatformInterfaceManager Instance()
	{
		// Locking on the class for every call means concurrent first callers still share one
		// instance.
		synchronized(PlatformInterfaceManager.class)
		{
			if(m_instance == null)
				m_instance = new PlatformInterfaceManager();
		}
		return m_instance;
	}
	
	private PlatformInterfaceManager()
	{
		m_platformfuncMap = new HashMap<String,PlatformInterface>();
	}
	
	public void RegistPlatformFunc(String funcname,PlatformInterface func)
	{
		m_platformfuncMap.put(funcname,func);
	}
	
	public void UnregistPlatformFunc(String funcname)
	{
		m_platformfuncMap.remove(funcname);
	}
	
	public String CallPlatformFunc(String funcname,String data,String callback)
	{
		PlatformInterface func = m_platformfuncMap.get(funcname);
		if(func != null)
			return func.PlatformFunc(data, callback);
		
		// Unregistered names fall through to the SDK, whose answer is not returned here, so the
		// caller gets "" for them.
		PlatformHelper.callSdkFunc(funcname, data, callback);
		
		return "";
	}
	
	public void CallScriptFunc(String funcname,String data)
	{
		JSONObject js = new JSONObject();
        try {
        	// e.g. funcname "logout" and data "" produce {"callback":"logout","data":""} for
        	// GameMain.CallScriptFunc.
        	js.put("callback", funcname);
        	js.put("data", data);
            UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Keyed by function name; registering a name twice keeps only the later handler.
	 */
	private HashMap<String,PlatformInterface> m_platformfuncMap = null;

}
