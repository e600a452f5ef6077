// Stand-in for the Anzhi channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.anzhi.usercenter.sdk.item;

public class CPInfo {
	public String appKey, secret, channel, gameName;

	public void setAppKey(String s) { appKey = s; }

	public void setSecret(String s) { secret = s; }

	public void setChannel(String s) { channel = s; }

	public void setGameName(String s) { gameName = s; }
}
