package com.evdalin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One channel's SDK as the game sees it. PlatformAndroid.sharePlatform() picks the adapter; the
 * activity hooks, platformExit and hideLoading do nothing here and are extended by adapters.
 */
public abstract class PlatformBase {

	protected String account;
	protected String password;
	protected String session;

	public abstract void ensureInit(String AppId, String AppKey, String AppHost);

	public abstract boolean accountLogin(String account, String password, String code);

	public abstract void pay(int chargeNum, String description);

	public abstract void userCenter();

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/** True when the adapter handles the exit itself (through its SDK's exit dialog). */
	public boolean activityExist() {
		return false;
	}

	public void activityCreate(Activity activity) {
	}

	public void activityPause(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	public void activityResume(Activity activity) {
	}

	public void activityDestory(Activity activity) {
	}

	/** True when the device has a connected network. */
	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) Utils.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void platformExit() {
	}

	public void hideLoading() {
	}
}
