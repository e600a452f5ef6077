// Stand-in for the Duoku channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.duoku.platform.entry;

public class DkBaseUserInfo {
	public String uid, sessionId;

	public String getUid() { return uid; }

	public String getSessionId() { return sessionId; }
}
