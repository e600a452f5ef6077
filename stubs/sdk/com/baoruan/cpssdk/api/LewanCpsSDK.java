// Stand-in for the Baoruan (Lewan CPS) channel SDK (stubs/): keeps what the adapter hands it, never pays by itself.
package com.baoruan.cpssdk.api;

import android.app.Activity;
import com.baoruan.cpssdk.utils.ChargeCallbackListener;

public class LewanCpsSDK {
	public static LewanCpsSDK instance;
	public Activity activity;
	public String appId, appKey, channel;
	public String chargeAppId, chargeOrder;
	public ChargeCallbackListener chargeListener;

	public static LewanCpsSDK getInstance() {
		if (instance == null) instance = new LewanCpsSDK();
		return instance;
	}

	public void initial(Activity a, String id, String key, String ch) { activity = a; appId = id; appKey = key; channel = ch; }

	public void charge(String id, String order, ChargeCallbackListener l) { chargeAppId = id; chargeOrder = order; chargeListener = l; }
}
