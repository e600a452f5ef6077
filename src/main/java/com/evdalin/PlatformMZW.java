/*
 * Connects the game's platform hooks to the Muzhiwan SDK: each entry point posts its work to the
 * UI thread of the activity from Utils.getActivity(), and there it forwards init, login, pay,
 * logout and destroy to the shared instance from MzwApiFactory.getInstance(). Login results flow
 * back to native code through PlatformUtils.nativeLogin, while the init and pay callbacks drop
 * their results. The user-center entry shows a confirm dialog whose shared listener logs out of
 * the SDK and calls Utils.restartPackage().
 */
package com.evdalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.muzhiwan.lib.datainterface.domain.User;
import com.muzhiwan.sdk.login.MzwApiCallback;
import com.muzhiwan.sdk.login.MzwApiFactory;
import com.muzhiwan.sdk.pay.domain.Order;

import java.util.UUID;

public class PlatformMZW extends PlatformBase{
	
	/**
	 * 应用程序appkey
	 */
	public static final String appkey   =  "YOUR_APP_KEY" ;
	
	/**
	 * 应用id
	 */
	public static final String appkeyid =  "YOUR_APP_ID" ;
	
	/**
	 * 商户id
	 */
	public static final String merchantid = "YOUR_MERCHANT_ID" ;
	
	public static boolean debugMode = true ;
	
	static public boolean isEnterUserCenter = false;
	/**
	 * Tells native code "true" through nativeShowCharge as soon as the adapter is built, before
	 * any SDK call has been made.
	 */
	public PlatformMZW() {
	   PlatformUtils.nativeShowCharge("true");
	}

	@Override
	public void ensureInit(String AppId, String AppKey, String AppHost) {
		 
		// Posting with runOnUiThread makes the SDK calls run on the main thread whatever thread
		// calls in, so this method returns before init has actually run.
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				MzwApiFactory.getInstance().init(Utils.getActivity(), 1, 0, new MzwApiCallback() {
					@Override
					public void onResult(int reqcode, Object result) {
	
					}
				});
				
				// Landscape is forced inside the same UI-thread task, right after init is
				// requested.
				Utils.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});
	}
	
	/**
	 * Returns false at once; the real outcome only arrives later through the SDK callback.
	 */
	@Override
	public boolean accountLogin(String account, String password, String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {				
				MzwApiFactory.getInstance().doLogin(Utils.getActivity(), new MzwApiCallback() {
					
					@Override
					public void onResult(int resultCode, Object result) {
						// Only resultCode 1 counts as success, and any other code leaves native
						// code uninformed; on success the SDK user id becomes the account, the
						// password is empty, and the string form of result is passed as the
						// session.
						if(resultCode == 1){
							User user = MzwApiFactory.getInstance().getUser(Utils.getActivity()) ;
							PlatformUtils.nativeLogin(""+user.getUserid(), "", result.toString());
						}
					}
				});
			}
		});

		return false;
	}
   
	@Override
	public void pay(final int chargeNum, final String description) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {				
				
				
				UUID guid = UUID.randomUUID();
				String cooOrderSerial  = guid.toString(); 
				cooOrderSerial.replace("-", "");
				
				// For chargeNum 6 the product name and description both become "仙玉x60", while
				// setMoney below receives the raw 6.
				String payName = "仙玉x" + chargeNum * 10;
				
				//游戏计费实体对象
				Order order = new Order();
				// The account name is left empty and the product id is fixed at "1" for every
				// purchase.
				order.setAccountname("");
				order.setProductdesc(payName);
				order.setProductid("1");
				order.setProductname(payName);
				//自定义订单
				order.setExtern(description);
				order.setMoney(chargeNum);
				

				// The pay callback is empty, so success or failure is not reported anywhere from
				// this class.
				MzwApiFactory.getInstance().doPay(Utils.getActivity(), order, new MzwApiCallback() {
					
					@Override
					public void onResult(int resultCode, Object result) {							
					}
				});
			}
		});
	}

	@Override
	public void userCenter() {
		 
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Both buttons share the listener field, which tells them apart by button index.
				new AlertDialog.Builder(Utils.getActivity())
            		.setTitle("平台提示")
            		.setMessage("是否注销当前账号?")
            		.setPositiveButton("确定", listener)
            		.setNegativeButton("取消", listener) 
            		.show();
			}
		});
	}
	
	/**
	 * The positive button logs out of the SDK and then calls Utils.restartPackage(); the negative
	 * button and any other index do nothing beyond letting the dialog close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int i) {
            switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
            	MzwApiFactory.getInstance().doLogout(Utils.getActivity());
            	Utils.restartPackage();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
            }
        }
    };

	/**
	 * Base-class cleanup runs first, then the SDK instance is destroyed for this activity.
	 */
	@Override
	public void activityDestory(Activity activity) {		 
		super.activityDestory(activity);
		MzwApiFactory.getInstance().destroy(activity);
	}

	@Override
	public void activityPause(Activity activity) {
		super.activityPause(activity);
		 
	}

	@Override
	public void activityResume(Activity activity) {		 
		super.activityResume(activity);
	}

	public void loginOut() {
	    
	}

}
