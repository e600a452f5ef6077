// Stand-in for the Duoku channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.duoku.platform;

import android.app.Activity;
import com.duoku.platform.entry.DkBaseUserInfo;

public class DkPlatform {
	public static DkPlatform instance;
	public Activity activity;
	public DkPlatformSettings settings;
	public Integer screenOrientation;
	public DkProCallbackListener.OnUserLogoutLister logoutListener;
	public DkProCallbackListener.OnLoginProcessListener loginListener;
	public int payAmount, payInt;
	public String payProductName, payOrderId, payDescription;
	public boolean accountManagerOpened;
	public DkBaseUserInfo baseInfo = new DkBaseUserInfo();

	public static DkPlatform getInstance() {
		if (instance == null) instance = new DkPlatform();
		return instance;
	}

	public void init(Activity a, DkPlatformSettings s) { activity = a; settings = s; }

	public void dkSetScreenOrientation(int o) { screenOrientation = o; }

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister l) { logoutListener = l; }

	public void dkLogin(Activity a, DkProCallbackListener.OnLoginProcessListener l) { activity = a; loginListener = l; }

	/**
	 * Returns the one stored DkBaseUserInfo; its uid and sessionId stay null until a test sets
	 * them.
	 */
	public DkBaseUserInfo dkGetMyBaseInfo(Activity a) { return baseInfo; }

	/**
	 * Drops extra and keeps the other six arguments.
	 */
	public void dkUniPayForCoin(Activity a, int amount, String product, String orderId, int i, String desc, Object extra) {
		activity = a;
		payAmount = amount;
		payProductName = product;
		payOrderId = orderId;
		payInt = i;
		payDescription = desc;
	}

	public void dkAccountManager(Activity a) { activity = a; accountManagerOpened = true; }
}
