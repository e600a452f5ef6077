// Stand-in for the Downjoy channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.downjoy;

import android.app.Activity;

public class Downjoy {
	public static Downjoy instance;
	public Activity activity;
	public String merchantId, appId, orientation, appKey;
	public boolean iconAfterLogin, paused, resumed, destroyed;
	public CallbackListener loginListener, payListener, memberCenterListener;
	public float payAmount;
	public String payProductName, payExtInfo;

	/**
	 * Overwrites all five settings on the one shared instance at every call, not only the first.
	 */
	public static Downjoy getInstance(Activity a, String merchant, String id, String orient, String key) {
		if (instance == null) instance = new Downjoy();
		instance.activity = a;
		instance.merchantId = merchant;
		instance.appId = id;
		instance.orientation = orient;
		instance.appKey = key;
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean b) { iconAfterLogin = b; }

	public void openLoginDialog(Activity a, CallbackListener l) { activity = a; loginListener = l; }

	public void openPaymentDialog(Activity a, float amount, String product, String extInfo, CallbackListener l) {
		activity = a;
		payAmount = amount;
		payProductName = product;
		payExtInfo = extInfo;
		payListener = l;
	}

	public void openMemberCenterDialog(Activity a, CallbackListener l) { activity = a; memberCenterListener = l; }

	public void destroy() { destroyed = true; }

	public void pause() { paused = true; }

	public void resume(Activity a) { activity = a; resumed = true; }
}
