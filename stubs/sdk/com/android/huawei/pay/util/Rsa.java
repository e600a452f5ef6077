// Stand-in for Huawei's signer (stubs/): no real key is given, so the "signature" is the hex SHA-256 of key + content.
package com.android.huawei.pay.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class Rsa {

	public static String sign(String content, String privateKey) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
					.digest((privateKey + content).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
