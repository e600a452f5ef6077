// Stand-in for Huawei's pay helper (stubs/): the text to sign is the params as "k=v&k=v" sorted by key.
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class HuaweiPayUtil {

	public static String getSignData(Map<String, String> params) {
		return new TreeMap<String, String>(params).entrySet().stream()
				.map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
	}
}
