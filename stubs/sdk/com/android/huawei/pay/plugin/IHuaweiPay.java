// Stand-in for Huawei's pay plugin interface (stubs/).
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

public interface IHuaweiPay {

	void startPay(Activity activity, Map<String, Object> payInfo, Handler handler, int what);
}
