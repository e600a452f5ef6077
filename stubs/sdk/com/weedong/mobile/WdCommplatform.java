// Stand-in for the WeeDong channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.weedong.mobile;

import android.app.Activity;
import com.weedong.mobile.base.WdAppInfo;

/**
 * A single shared instance keeps the latest listeners and pay arguments in public fields; account
 * and sessionId stay null until a test sets them.
 */
public class WdCommplatform {
	public static WdCommplatform instance;
	public Activity activity;
	public WdAppInfo appInfo;
	public WeeDongCallBackListener.OnLoginProcessListener loginListener;
	public WeeDongCallBackListener.OnPayProcessListener payListener;
	public WeeDongCallBackListener.OnCallbackListener logoutListener, updateListener;
	public String payOrderId, payDescription, payServerId;
	public int payAmount;
	public String account, sessionId;

	public static WdCommplatform getInstance() {
		if (instance == null) instance = new WdCommplatform();
		return instance;
	}

	public void wdInital(WdAppInfo info) { appInfo = info; }

	public void wdLogin(Activity a, WeeDongCallBackListener.OnLoginProcessListener l) { activity = a; loginListener = l; }

	public String wdGetAccount(Activity a) { return account; }

	public String wdGetSessionId(Activity a) { return sessionId; }

	public void wdPayForCoin(String orderId, int amount, String desc, String serverId, Activity a, WeeDongCallBackListener.OnPayProcessListener l) {
		payOrderId = orderId;
		payAmount = amount;
		payDescription = desc;
		payServerId = serverId;
		activity = a;
		payListener = l;
	}

	public void wdLogout(Activity a, WeeDongCallBackListener.OnCallbackListener l) { activity = a; logoutListener = l; }

	public void wdAppVersionUpdate(Activity a, WeeDongCallBackListener.OnCallbackListener l) { activity = a; updateListener = l; }
}
