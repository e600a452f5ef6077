/*
 * Adapts the Duoku SDK to the PlatformBase calls the game makes. ensureInit configures and
 * initializes the SDK, accountLogin opens the SDK login and passes the user's uid and session to
 * native code, pay starts a coin purchase, and userCenter opens the account manager. Each SDK call
 * is posted to the UI thread of Utils.getActivity(), so these methods return before the work runs,
 * and ensureInit's task must be queued before the others. A logout raised by the SDK restarts the
 * package.
 */
package com.evdalin;

import android.app.Activity;
import android.widget.Toast;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;

import java.util.UUID;

/**
 * 多酷平台
 */
public class PlatformDK extends PlatformBase {

	public static boolean debugMode = true;
	public static boolean isEnterUserCenter = false;
	public static final String appkey = "YOUR_APP_KEY";
	public static final String appkeyid = "YOUR_APP_ID";
	public static final String secretkey = "YOUR_APP_SECRET";//私钥
	public PlatformDK()
	{   
		// Passes the string "true", not a boolean, to the native charge hook as soon as the
		// platform object is built.
		PlatformUtils.nativeShowCharge("true");
	}
	/**
	 * The id, key and extra arguments are ignored; the static constants configure the SDK instead.
	 */
	public void ensureInit(String id, String key, String extra)
	{    
		Utils.getActivity().runOnUiThread(new Runnable(){ 
			@Override
			public void run() {  
				DkPlatformSettings info = new DkPlatformSettings();
				info.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
				info.setmAppid(appkeyid);
            	info.setmAppkey(appkey);
            	info.setmApp_secret(secretkey);
            	// The settings object is filled before init, and orientation and the logout
            	// listener are set only after init on the same UI-thread task.
            	DkPlatform.getInstance().init(Utils.getActivity(),info);

            	int orient = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
            	DkPlatform.getInstance().dkSetScreenOrientation(orient);                     
            	DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister(){
    				@Override
    				public void onUserLogout() {
    					// Any SDK-side logout restarts the whole package.
    					Utils.restartPackage();
    				}
    				
    			});				
			}		
		});		
	}
	/**
	 * The arguments are ignored and false is returned at once; a successful login reaches native
	 * code later through nativeLogin.
	 */
	public boolean accountLogin(String name, String password, String session)
	{	 
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){
				DkPlatform.getInstance().dkLogin(Utils.getActivity(),new DkProCallbackListener.OnLoginProcessListener(){
					@Override
					public void onLoginProcess(int resultCode) {    						
						switch (resultCode) {
							// 登录成功
							case 1021:{    								
								// On success the uid and session id go to native code with an
								// empty second argument; result codes other than the two handled
								// cases do nothing.
								DkBaseUserInfo stUser = DkPlatform.getInstance().dkGetMyBaseInfo(Utils.getActivity());
								PlatformUtils.nativeLogin(stUser.getUid() ,"", stUser.getSessionId()); 
								break;
							}							
							// 用户取消登录
							case 1106:{
					    		Toast.makeText(Utils.getActivity(),"用户取消登录", Toast.LENGTH_LONG).show();
					            break;
					    	}
						}    						
					}        					
				});    	
			}});  
		return false;
	}	

	public void pay(int chargeNum, String description)
	{   
		// Final copies let the anonymous Runnable capture the arguments.
		final int mount = chargeNum;
		final String msg = description;
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){
				// The order id is a random UUID with its dashes removed, giving 32 hex characters.
				UUID guid = UUID.randomUUID();
				String orderId = guid.toString();
				orderId = orderId.replace("-", "");
				// The product name shows ten units per charge: chargeNum 6 gives "仙玉x60".
				String productName = "仙玉x"+(mount*10);
				DkPlatform.getInstance().dkUniPayForCoin(Utils.getActivity(), mount, productName, orderId, mount, msg, null);
			}		
		});
	}

	public void userCenter()
	{  
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){
				DkPlatform.getInstance().dkAccountManager(Utils.getActivity());         
			}
		});
	}
	/**
	 * Only delegates to PlatformBase; no Duoku cleanup runs here.
	 */
	public void activityDestory(Activity activity){
		super.activityDestory(activity);
	}
	public void loginOut() {
		
	}
}
