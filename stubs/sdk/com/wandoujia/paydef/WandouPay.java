// Stand-in for the Wandoujia SDK's pay interface (stubs/).
package com.wandoujia.paydef;

import android.app.Activity;

public interface WandouPay {

	void pay(Activity activity, WandouOrder order, PayCallBack callBack);
}
