// Stand-in for Huawei ID's account plugin interface (stubs/).
package com.huawei.hwid.openapi.out.microkernel;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.ResReqHandler;

public interface IHwIDOpenSDK {

	String getAccessToken(Activity activity, String clientId, String accountName, Bundle extra);

	void authorize(Activity activity, String authUri, String redirectUri, String scope, ResReqHandler handler,
			String clientId, String accountName, Bundle extra);

	void storeAccessToken(Activity activity, String clientId, String accountName, String accessToken, Bundle extra);

	void logOut(Activity activity, String clientId, String accountName, Bundle extra);
}
