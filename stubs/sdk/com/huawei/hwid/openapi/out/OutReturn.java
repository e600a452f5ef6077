// Stand-in for Huawei ID's result reader (stubs/): reads the boolean SUCCESS and the string ACCESS_TOKEN from the Bundle.
package com.huawei.hwid.openapi.out;

import android.os.Bundle;

public class OutReturn {

	public static final String SUCCESS = "success";
	public static final String ACCESS_TOKEN = "access_token";

	public static boolean isRequestSuccess(Bundle values) {
		return values.getBoolean(SUCCESS);
	}

	public static String getAccessToken(Bundle values) {
		return values.getString(ACCESS_TOKEN);
	}
}
