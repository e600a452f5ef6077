// Stand-in for the WeeDong channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.weedong.mobile.base;

import android.content.Context;

public class WdAppInfo {
	public Context ctx;
	public String appId, appKey;

	public void setCtx(Context c) { ctx = c; }

	public void setAppId(String id) { appId = id; }

	public void setAppKey(String key) { appKey = key; }
}
