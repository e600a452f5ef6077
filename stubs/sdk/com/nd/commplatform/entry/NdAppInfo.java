// Stand-in for the 91 channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	public Context ctx;
	public int appId;
	public String appKey;

	public void setCtx(Context c) { ctx = c; }

	public void setAppId(int id) { appId = id; }

	public void setAppKey(String key) { appKey = key; }
}
