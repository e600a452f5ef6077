/*
 * Adapts the Downjoy SDK to PlatformBase through one shared Downjoy handle in the downjoy field.
 * ensureInit creates that handle on the UI thread; accountLogin, pay and userCenter open Downjoy
 * dialogs through it without a null check, so ensureInit's task must have run before them. A
 * successful login passes Downjoy's mid, user name and token to native code. The pause, resume and
 * destroy lifecycle calls are forwarded to the SDK, and destroy clears the handle so a later
 * ensureInit builds a new one.
 */
package com.evdalin;

import android.app.Activity;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

import java.util.UUID;

/**
 * 当乐平台
 */
public class PlatformDL extends PlatformBase {
	
	public static boolean debugMode = true;
	public static boolean isEnterUserCenter = false;
	/**
	 * Null until ensureInit's task runs, and null again after activityDestory.
	 */
	private Downjoy downjoy = null;	
	public static final String appkeyid = "YOUR_APP_ID"; 
	public static final String appkey = "YOUR_APP_KEY";
	public static final String merchantid = "YOUR_MERCHANT_ID";

	public PlatformDL()
	{   
		PlatformUtils.nativeShowCharge("true");
	}

	/**
	 * The arguments are ignored; the static constants configure the SDK.
	 */
	public void ensureInit(String id, String key, String extra)
	{   
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){  
				String orientation = "1";
				// The null check stops repeat calls from creating a second instance, while the
				// icon setting below is reapplied on every call.
				if (downjoy == null) {
					downjoy = Downjoy.getInstance(Utils.getActivity(), merchantid, appkeyid, orientation, appkey);
				}
				downjoy.showDownjoyIconAfterLogined(true);
			}
		});
	}
	
	/**
	 * Returns false at once; the login result arrives asynchronously through nativeLogin and
	 * depends on downjoy already being set.
	 */
	public boolean accountLogin(String name, String password, String session)
	{   
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){

				downjoy.openLoginDialog(Utils.getActivity(),new CallbackListener() {  
		            public void onLoginSuccess(Bundle values) {  
		                // 登陆成功后，values中包含用户的详细信息,通常只需要这里拿到token，然后传递给你的服务器。  
		                String  mid = values.getString("dj_mid");  
		                String  userName = values.getString("dj_username");  
		                String nickname = values.getString("dj_nickname");  
		                String token = values.getString("dj_token");  
		                // Only mid, user name and token reach native code; the nickname read above
		                // is not passed on.
		                PlatformUtils.nativeLogin(mid, userName, token);  
		            }  
		            // On a login error the code and message are read into locals and nativeLogin
		            // is not called.
		            public void onLoginError(DownjoyError error) {  
		                // 登陆失败。  
		                int errorCode = error.getMErrorCode();  
		                String errorMessage = error.getMErrorMessage();  
		            }  
		            public void onError(Error error) {  
		                // 登陆失败。  
		                String errorMessage = error.getMessage();  
		            }  
		        });

			}
		});
		return false;
	}

	public void pay(int chargeNum, String description)
	{    
		// Final copies let the anonymous Runnable capture the arguments.
		final int mount = chargeNum;
		final String msg = description;
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){   
				UUID guid = UUID.randomUUID();
				String orderId = guid.toString();
				orderId = orderId.replace("-", "");
				String productName = "仙玉x"+(mount*10);
				String extInfo = msg.replaceAll(";","_");//这两个都不能包含这个字符，因为他传递参数用的 
				// Together with the line above, "a;b,c" becomes "a_b_c".
				extInfo = extInfo.replaceAll(",","_");
				// The charge number is widened to a float for the dialog, so 6 becomes 6.0.
				float amount = mount;
				orderId +="||"+orderId;
				// Amount, product name and the sanitized description are what this call receives
				// from the order built above.
				downjoy.openPaymentDialog(Utils.getActivity(), 
						amount, productName, extInfo, new CallbackListener() {                                                        
		            public void onPaymentSuccess(String orderSerial) { 
		                // 充值成功后返回
		            } 

		            public void onPaymentError(DownjoyError error, String orderID) { 
		                int errorCode = error.getMErrorCode(); 
		                String errorMessage = error.getMErrorMessage(); 
		            } 

		            public void onError(Error error) { 
		            } 
		        }); 	
			}				
		});			
	}


	public void userCenter() {          
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){  
				downjoy.openMemberCenterDialog(Utils.getActivity(), new CallbackListener() {  
		            public void onError(Error error) {  
		                String errorMessage = error.getMessage();  
		            }  
		        });
			}
		});	
	}

	/**
	 * Destroys the SDK and clears the handle; the null check makes a second destroy call do
	 * nothing.
	 */
	public void activityDestory(Activity activity){
		super.activityDestory(activity);
		if (downjoy != null) {
			downjoy.destroy();
			downjoy = null;
		}
	}
	public void activityPause(Activity activity) {
		super.activityPause(activity);
		// The null check lets lifecycle events arrive before ensureInit has created the handle.
		if (downjoy != null) {
			downjoy.pause();
		}
	}
	public void activityResume(Activity activity) {
		super.activityResume(activity);
		if (downjoy != null) {
			// Resume passes Utils.getActivity(), not the activity given to this method.
			downjoy.resume(Utils.getActivity());
		}
	}
	public void loginOut() {
		
	}
}
