/*
 * Picks and caches the one PlatformBase adapter for the running channel. The channel name is
 * currPlatform when it is longer than one character, and otherwise comes from the MHCQ_CHANNEL
 * manifest meta-data. sharePlatform matches that name against the constants, ignoring case, and
 * falls back to a PlatformBase that does nothing. It then caches the instance and reports the
 * channel to native code. isNeedDownload reads a separate NEED_DOWNLOAD meta-data flag.
 */
package com.evdalin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PlatformAndroid {

	/**
	 * sharePlatform creates this on its first call and returns it afterwards; nothing here resets
	 * it.
	 */
	private static PlatformBase platform = null;
	
	public static String currPlatform = "";
	public static void setPlatform(String string){
		currPlatform = string;
	}
	/**
	 * Defaults to true, but only if the package lookup fails. A missing key becomes the string
	 * "null", and parseBoolean gives false for it and for anything except "true" in any case.
	 */
	public static boolean isNeedDownload(){
		boolean s = true;
		try {

			PackageManager pm = Utils.getActivity().getPackageManager() ;
			ApplicationInfo info = pm.getApplicationInfo(Utils.getActivity().getPackageName(),PackageManager.GET_META_DATA);
			String c = String.valueOf(info.metaData.get("NEED_DOWNLOAD"));
			s=Boolean.parseBoolean(c);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return s;

	}
	public static String getCurrentPlatform(){
		String c = currPlatform;
		// A length of 0 or 1 counts as unset, so a one-character value from setPlatform is
		// ignored.
		if(c == null || c.length() <= 1)
		{
			try {

				PackageManager pm = Utils.getActivity().getPackageManager() ;
				ApplicationInfo info = pm.getApplicationInfo(Utils.getActivity().getPackageName(),PackageManager.GET_META_DATA);
				String msg = String.valueOf(info.metaData.get("MHCQ_CHANNEL"));
				// Cases: an empty c uses the meta-data unless it is absent ("null"), which gives
				// 91wan. A one-character c always gives 91wan. A null c takes the meta-data as it
				// is, even "null".
				if(c!=null&&(c.length()!=0 || msg==null||"null".equals(msg)))
				{
					c = Platform91wan;
				}
				else
				{
					c = msg;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails it is logged, and c is returned unchanged.
				e.printStackTrace();
			}
		}
		return c;
	}
	
	public static final String Platform91wan = "91wan";
	public static final String PlatformNd = "nd";
	public static final String Platform915 = "915";
	public static final String PlatformUC = "uc";
	public static final String PlatformXM = "xm";
	public static final String PlatformWDJ = "wdj";
	public static final String PlatformAZ = "anzhi";
	public static final String PlatformDK = "duoku";
	public static final String Platform360 = "360";
	public static final String PlatformBR = "baoruan";
	public static final String PlatformHW = "huawei";
	public static final String PlatformGFAN = "gfan";
	public static final String PlatformDL = "dl";
	public static final String PlatformMZW = "mzw";
	
	static synchronized public PlatformBase sharePlatform(){

			// Only the first call resolves the channel, and it also overwrites currPlatform with
			// the resolved name.
			if (PlatformAndroid.platform == null) {
				currPlatform = getCurrentPlatform();
				// The 91wan fallback from getCurrentPlatform matches none of these names, so it
				// gets the do-nothing adapter.
				if (PlatformNd.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new Platform91();
				}else if(Platform915.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new Platform915();
				}else if(PlatformUC.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformUC();
				}else if(PlatformXM.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformXM();
				}else if(PlatformWDJ.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformWdj();
				}else if(PlatformAZ.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformAnZhi();
				}else if(PlatformDK.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformDK();
				}else if(Platform360.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new Platform360();
				}else if(PlatformBR.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformBR();
				}else if(PlatformHW.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformHW();
				}else if(PlatformGFAN.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformGFAN();
				}else if(PlatformDL.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformDL();
				}else if(PlatformMZW.equalsIgnoreCase(currPlatform)) {
					PlatformAndroid.platform = new PlatformMZW();
				}
				else {
					// Do-nothing adapter: every action is empty, and login returns false.
					PlatformAndroid.platform = new PlatformBase() {

						@Override
						public void userCenter() {

						}

						@Override
						public void pay(int chargeNum,String description) {

						}

						@Override
						public void ensureInit(String AppId,String AppKey,String AppHost) {

						}

						@Override
						public boolean accountLogin(String account,String password,String code) {
							return false;
						}
					};

				}
				// Native code hears about the channel only when the instance is first created.
				PlatformUtils.nativeSetPlatform(currPlatform);
			}
			return PlatformAndroid.platform;
	}
	/**
	 * Returns true for every channel.
	 */
	public static boolean isNeedShowBg(){
		String channel = PlatformAndroid.getCurrentPlatform();
		if(PlatformNd.equals(channel)) {
		}
		return true;
	}
}
