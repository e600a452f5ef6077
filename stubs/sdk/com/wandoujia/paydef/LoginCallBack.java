// Stand-in for the Wandoujia SDK's login callback (stubs/).
package com.wandoujia.paydef;

public interface LoginCallBack {

	void onError(int errValue, String errMsg);

	void onSuccess(User user, int status);
}
