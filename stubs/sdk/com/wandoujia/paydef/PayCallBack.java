// Stand-in for the Wandoujia SDK's pay callback (stubs/).
package com.wandoujia.paydef;

public interface PayCallBack {

	void onSuccess(User user, WandouOrder order);

	void onError(User user, WandouOrder order);
}
