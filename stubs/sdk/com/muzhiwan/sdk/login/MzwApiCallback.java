// Stand-in for the muzhiwan SDK's callback (stubs/).
package com.muzhiwan.sdk.login;

public interface MzwApiCallback {

	void onResult(int resultCode, Object result);
}
