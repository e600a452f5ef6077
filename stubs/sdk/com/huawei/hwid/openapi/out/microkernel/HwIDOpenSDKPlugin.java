// Stand-in for Huawei ID's account plugin (stubs/): keeps the token and the authorize handler, never signs in by itself.
package com.huawei.hwid.openapi.out.microkernel;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.ResReqHandler;

public class HwIDOpenSDKPlugin implements IHwIDOpenSDK {

	public String accessToken;
	public ResReqHandler authorizeHandler;
	public boolean loggedOut;

	/**
	 * Ignores its arguments and returns the one stored token, which is null before
	 * storeAccessToken or after logOut.
	 */
	@Override
	public String getAccessToken(Activity activity, String clientId, String accountName, Bundle extra) {
		return accessToken;
	}

	@Override
	public void authorize(Activity activity, String authUri, String redirectUri, String scope, ResReqHandler handler,
			String clientId, String accountName, Bundle extra) {
		authorizeHandler = handler;
	}

	@Override
	public void storeAccessToken(Activity activity, String clientId, String accountName, String accessToken, Bundle extra) {
		this.accessToken = accessToken;
	}

	@Override
	public void logOut(Activity activity, String clientId, String accountName, Bundle extra) {
		accessToken = null;
		loggedOut = true;
	}
}
