/*
 * Adapts the Gfan pay and user-center SDKs to PlatformBase, posting every action to the UI thread
 * of Utils.getActivity(). ensureInit initializes GfanPay and asks it for an order awaiting
 * confirmation. accountLogin runs GfanUCenter.login and passes the user's uid and token to native
 * code. pay builds an Order from the charge number and description. userCenter shows a logout
 * confirmation whose positive button logs out of Gfan and restarts the package.
 * GfanPay.getInstance is called with the current activity on each use rather than being stored in
 * a field.
 */
package com.evdalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mappn.sdk.pay.GfanConfirmOrderCallback;
import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.pay.GfanPayCallback;
import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.GfanUCCallback;
import com.mappn.sdk.uc.GfanUCenter;
import com.mappn.sdk.uc.User;

import java.util.UUID;

/**
 * GFAN平台
 */
public class PlatformGFAN extends PlatformBase {

	public static boolean debugMode = true;
	public static boolean isEnterUserCenter = false;
	public static final String appkey = "YOUR_APP_KEY";
	public static final String appkeyid = "YOUR_APP_ID";
	public static final String secretkey = "YOUR_APP_SECRET";//私钥
	public PlatformGFAN()
	{   
		PlatformUtils.nativeShowCharge("true");
	}
	/**
	 * The arguments are ignored; init runs before confirmPay in the same UI-thread task.
	 */
	public void ensureInit(String id, String key, String extra)
	{    
		Utils.getActivity().runOnUiThread(new Runnable(){ 
			@Override
			public void run() { 
				GfanPay.getInstance(Utils.getActivity()).init();    
				GfanPay.getInstance(Utils.getActivity()).confirmPay(new GfanConfirmOrderCallback() {    
		            public void onNotExist() {    
		                // 没有找到确认的订单    
		            }    
		            
		            public void onExist(Order order) {    
		                // 已经找到确认的订单，根据参数order自行处理  
		            }    
		        });	
			}		
		});		
	}
	public boolean accountLogin(String name, String password, String session)
	{	 
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){
				GfanUCenter.login(Utils.getActivity(), new GfanUCCallback() {    
		            private static final long serialVersionUID = 8082863654145655537L;    
		    
		            public void onSuccess(User user, int gfanClientVersion) {    
		            	// The numeric uid becomes a string by concatenation with an empty string,
		            	// and the second native argument is left empty.
		            	PlatformUtils.nativeLogin(user.getUid()+"" ,"",user.getToken()); 
		            } 	            
		            public void onError(int gfanClientVersion) {   
		            }    
		        }); 
			}});  
		return false;
	}	

	public void pay(int chargeNum, String description)
	{   
		final int mount = chargeNum;
		final String msg = description;
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){
				UUID guid = UUID.randomUUID();
				String orderId = guid.toString();
				orderId = orderId.replace("-", "");
				// The id is description, "||", then 32 hex characters. A 40-character description
				// gives 74 characters, cut to 64, so only 22 UUID characters remain; a description
				// of 62 or more characters leaves no UUID part at all.
				orderId = msg+"||"+orderId;
				if(orderId.length()>64){
					orderId = orderId.substring(0, 64);
				}
				String productName = "仙玉x"+(mount*10);
				// Price uses the same ten-times multiplier as the product name, so chargeNum 6
				// gives price 60 and "仙玉x60".
				int price = mount*10;
				Order order = new Order(productName, productName, price, orderId);    
      		  	GfanPay.getInstance(Utils.getActivity()).pay(order, new GfanPayCallback() {    
		            public void onError(User user) {    
		            }    

		            public void onSuccess(User user, Order order) {    
		              
		            }    			       
		      }); 
			}		
		});		
	}
	/**
	 * Shared by both dialog buttons; BUTTON1 is the button added with setButton ("确定"), and only
	 * that button acts.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			switch (which){
				case AlertDialog.BUTTON1:
					GfanUCenter.logout(Utils.getActivity());
					// Logout comes first, then the package restarts.
					Utils.restartPackage();
					break;
				case AlertDialog.BUTTON2:
				case AlertDialog.BUTTON3:
				default:
					break;
			}
		}
	};
	public void userCenter()
	{  
		Utils.getActivity().runOnUiThread(new Runnable(){  
			public void run(){
				// Rather than opening a Gfan screen, the user center here is a confirmation dialog
				// for logging out.
				AlertDialog isExit = new AlertDialog.Builder(Utils.getActivity()).create();
				isExit.setTitle("平台提示");
				isExit.setMessage("是否注销当前账号?");
				isExit.setButton("确定", listener);
				isExit.setButton2("取消", listener);
				isExit.show();	
			}
		});
	}
	public void activityDestory(Activity activity){
		super.activityDestory(activity);
	}
	public void loginOut() {
		
	}
}
