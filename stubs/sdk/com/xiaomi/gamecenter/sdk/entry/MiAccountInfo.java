// Stand-in for the Xiaomi SDK's signed-in account (stubs/): a test sets uid and sessionId.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

	public long uid;
	public String sessionId;

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
