// Stand-in for the Duoku channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.duoku.platform;

public class DkPlatformSettings {
	public enum GameCategory { ONLINE_Game }

	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public GameCategory gameCategory;
	public String mAppid, mAppkey, mApp_secret;

	public void setGameCategory(GameCategory c) { gameCategory = c; }

	public void setmAppid(String s) { mAppid = s; }

	public void setmAppkey(String s) { mAppkey = s; }

	public void setmApp_secret(String s) { mApp_secret = s; }
}
