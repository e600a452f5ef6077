/*
 * Static bridge between native game code and the platform adapter returned by
 * PlatformAndroid.sharePlatform(). setPlatform passes an SDK name to PlatformAndroid, and the
 * init, login, pay and setter calls each log a line and forward to the shared adapter. Results
 * travel back the other way through the native methods at the bottom, which the adapters call. The
 * remaining helpers read the version and foreground state through the activity from
 * Utils.getActivity(), and loginOutInOpenGL hands a logout notice to the GL thread.
 */
package com.evdalin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PlatformUtils {
	 
    
    public static void setPlatform(String sdkname) 
    {        
    	System.out.println("setPlatform" + sdkname);
    	PlatformAndroid.setPlatform(sdkname);
    }
 
    /**
     * Always returns false, whatever the adapter does; the adapters post their work to the UI
     * thread and report back later through nativeLogin.
     */
    public static boolean init(String AppId, String AppKey, String AppHost) 
    {
    	System.out.println("init " + AppId + " " + AppKey + " " + AppHost);
        PlatformAndroid.sharePlatform().ensureInit(AppId, AppKey, AppHost);
        return false;
    }
 
    public static boolean login(String account, String password, String code)
    {
    	System.out.println("login " + account);
        PlatformAndroid.sharePlatform().accountLogin(account, password, code);
        return false;
    }
    
    /**
     * Always returns true, even though the payment has only been posted and has not finished.
     */
    public static boolean pay(int chargeNum,String extra)
    {
		System.out.println("pay " + chargeNum);
        PlatformAndroid.sharePlatform().pay(chargeNum ,extra);
        return true;
    }
    
    public static void setAccount(String account)
    {
        System.out.println("account " + account);
        PlatformAndroid.sharePlatform().setAccount(account);
    }
	
	/**
	 * Logs only a fixed label, so the password value itself never reaches standard output;
	 * setSession below does the same.
	 */
	public static void setPassword(String password)
    {
        System.out.println("password");
        PlatformAndroid.sharePlatform().setPassword(password);
    }
	
	public static void setSession(String session)
    {
		System.out.println("session");
        PlatformAndroid.sharePlatform().setSession(session);
    }
 
    public static void userCenter()
    {
        PlatformAndroid.sharePlatform().userCenter();
    }
 
    /**
     * Both network queries return fixed values: 0 here and an empty string below.
     */
    public static int getNetStatus()
    {
        return 0;
    }

	public static String getNetCarrier() 
	{	
		return "";
	}
	
	/**
	 * Falls back to 0 when the package lookup fails; NameNotFoundException prints its trace, and
	 * any other exception is swallowed.
	 */
	public static int getVersionCode()
	{
		int verCode = 0 ;
		try {
			PackageInfo pi = Utils.getActivity().getPackageManager().getPackageInfo(Utils.getActivity().getPackageName(), 0);
			verCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}catch(Exception e){}
		
		return verCode ;
	}
	
	/**
	 * Returns true only when a running process has exactly the app's package name and foreground
	 * importance; a null process list gives false.
	 */
	public static boolean isAppOnForeground() 
	{   
        ActivityManager activityManager = (ActivityManager) Utils.getActivity().getApplicationContext() .getSystemService(Context.ACTIVITY_SERVICE);   
        
        String packageName = Utils.getActivity().getApplicationContext() . getPackageName();   
        
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();   
        if (appProcesses == null)   
            return false;   
        
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) 
        {              
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
            {   
                return true;   
            }   
        }   
        
        return false;   
    } 
	
	/**
	 * Does nothing when there is no GL surface view instance; otherwise nativeLoginout is queued
	 * to run on the GL thread instead of the caller's thread.
	 */
	public static void loginOutInOpenGL()
	{
		Cocos2dxGLSurfaceView glsurfaceview = Cocos2dxGLSurfaceView.getInstance();
		if (glsurfaceview!=null) 
		{
			glsurfaceview.queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					nativeLoginout();
				}
			});
		}
	}
	
	public static native void nativeShowCharge(String showNativePay);
	
	private static native void nativeLoginout();
	
	/**
	 * The adapters call this with the platform user id, an empty password and a platform session
	 * or token.
	 */
	public static native void nativeLogin(String account,String password,String session);
	
	public static native void nativeSaveScreen(String fullPath);
	
	public static native void nativeSetPlatform(String tag);
}
