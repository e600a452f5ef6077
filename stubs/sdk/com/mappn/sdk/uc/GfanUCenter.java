// Stand-in for the GFAN (mappn) channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.mappn.sdk.uc;

import android.content.Context;

public class GfanUCenter {
	public static Context context;
	public static GfanUCCallback loginCallback;
	public static boolean logoutRequested;

	public static void login(Context c, GfanUCCallback cb) { context = c; loginCallback = cb; }

	public static void logout(Context c) { context = c; logoutRequested = true; }
}
