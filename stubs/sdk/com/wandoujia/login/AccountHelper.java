// Stand-in for the Wandoujia SDK's account (stubs/): the adapter makes a new one per call, so it keeps what it gets in static fields; never signs in by itself.
package com.wandoujia.login;

import android.app.Activity;

import com.wandoujia.paydef.LoginCallBack;
import com.wandoujia.paydef.WandouAccount;

public class AccountHelper implements WandouAccount {

	public static LoginCallBack loginCallBack;
	public static boolean loggedOut;

	@Override
	public void doLogin(Activity activity, LoginCallBack callBack) {
		loginCallBack = callBack;
	}

	@Override
	public void doLogout(Activity activity, LoginCallBack callBack) {
		loggedOut = true;
	}
}
