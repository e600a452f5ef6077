// Stand-in for the native side of PlatformUtils, which lives in the game's library (stubs/): it records each call.
package com.td.host;

import com.evdalin.PlatformUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlatformUtils.class)
public class ShadowPlatformUtils {

	/** Each native call, as "name(arg,arg)". */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void nativeShowCharge(String showNativePay) {
		calls.add("nativeShowCharge(" + showNativePay + ")");
	}

	@Implementation
	protected static void nativeLoginout() {
		calls.add("nativeLoginout()");
	}

	@Implementation
	protected static void nativeLogin(String account, String password, String session) {
		calls.add("nativeLogin(" + account + "," + password + "," + session + ")");
	}

	@Implementation
	protected static void nativeSaveScreen(String fullPath) {
		calls.add("nativeSaveScreen(" + fullPath + ")");
	}

	@Implementation
	protected static void nativeSetPlatform(String tag) {
		calls.add("nativeSetPlatform(" + tag + ")");
	}
}
