// Stand-in for the Wandoujia SDK's pay (stubs/): the adapter makes a new one per call, so it keeps what it gets in static fields; never pays by itself.
package com.wandoujia.paysdkimpl;

import android.app.Activity;

import com.wandoujia.paydef.PayCallBack;
import com.wandoujia.paydef.WandouOrder;
import com.wandoujia.paydef.WandouPay;

public class WandouPayImpl implements WandouPay {

	public static WandouOrder order;
	public static PayCallBack payCallBack;

	@Override
	public void pay(Activity activity, WandouOrder order, PayCallBack callBack) {
		WandouPayImpl.order = order;
		payCallBack = callBack;
	}
}
