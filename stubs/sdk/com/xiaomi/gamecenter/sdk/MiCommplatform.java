// Stand-in for the Xiaomi channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

/**
 * Init and each method store their arguments on one lazily made shared instance; miLogout only
 * records its listener and sets loggedOut.
 */
public class MiCommplatform {

	private static MiCommplatform instance;

	public Context context;
	public MiAppInfo appInfo;
	public OnLoginProcessListener loginListener;
	public MiBuyInfoOnline buyInfo;
	public Bundle payExtra;
	public OnPayProcessListener payListener;
	public OnLoginProcessListener logoutListener;
	public boolean loggedOut;
	public boolean canOpenEntrancePage;

	public static void Init(Context context, MiAppInfo appInfo) {
		getInstance().context = context;
		getInstance().appInfo = appInfo;
	}

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		loginListener = listener;
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle extra, OnPayProcessListener listener) {
		this.buyInfo = buyInfo;
		payExtra = extra;
		payListener = listener;
	}

	public boolean canOpenEntrancePage() {
		return canOpenEntrancePage;
	}

	public void miLogout(OnLoginProcessListener listener) {
		logoutListener = listener;
		loggedOut = true;
	}
}
