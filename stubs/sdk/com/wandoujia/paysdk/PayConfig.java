// Stand-in for the Wandoujia SDK's setup (stubs/): keeps what init gets.
package com.wandoujia.paysdk;

import android.content.Context;

public class PayConfig {

	public static Context context;
	public static Long appKeyId;
	public static String secretKey;

	public static void init(Context context, Long appKeyId, String secretKey) {
		PayConfig.context = context;
		PayConfig.appKeyId = appKeyId;
		PayConfig.secretKey = secretKey;
	}
}
