/*
 * Contract for named Java handlers that PlatformInterfaceManager invokes with data and a callback
 * name.
 */
package com.telvotec.x3dgame.lib;

public interface PlatformInterface 
{
	public String PlatformFunc(String data,String callback);
}
