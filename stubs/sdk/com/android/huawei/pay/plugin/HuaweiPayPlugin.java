// Stand-in for Huawei's pay plugin (stubs/): keeps what startPay gets, never pays by itself.
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

public class HuaweiPayPlugin implements IHuaweiPay {

	public Activity activity;
	public Map<String, Object> payInfo;
	public Handler handler;
	public int what;

	@Override
	public void startPay(Activity activity, Map<String, Object> payInfo, Handler handler, int what) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.handler = handler;
		this.what = what;
	}
}
