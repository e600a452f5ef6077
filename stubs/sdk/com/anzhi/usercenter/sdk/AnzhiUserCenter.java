// Stand-in for the Anzhi channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.anzhi.usercenter.sdk;

import android.app.Activity;
import com.anzhi.usercenter.sdk.item.CPInfo;

public class AnzhiUserCenter {
	public static AnzhiUserCenter instance;
	public Activity activity;
	public AnzhiCallback callback;
	public CPInfo cpInfo;
	public boolean loginOpened, userInfoViewed;
	public int payInt;
	public float payFloat;
	public String payTitle, payDescription;
	public UserInfo userInfo = new UserInfo();

	public static class UserInfo { public String uid; }

	public static AnzhiUserCenter getInstance() {
		if (instance == null) instance = new AnzhiUserCenter();
		return instance;
	}

	public void setCallback(AnzhiCallback c) { callback = c; }

	public void setCPInfo(CPInfo info) { cpInfo = info; }

	/**
	 * The callback set by setCallback is never called here, whereas Anzhi's SDK reports the
	 * sign-in result to it.
	 */
	public void login(Activity a) { activity = a; loginOpened = true; }

	public void pay(Activity a, int i, float f, String title, String desc) { activity = a; payInt = i; payFloat = f; payTitle = title; payDescription = desc; }

	public UserInfo getUserInfo() { return userInfo; }

	public void viewUserInfo(Activity a) { activity = a; userInfoViewed = true; }
}
