/*
 * Adapts the platform hooks to the Wandoujia SDK. Building the adapter enables the native charge
 * UI, ensureInit configures PayConfig with the fixed key id and secret, login passes the user's
 * uid and token to native code, and pay builds a WandouOrder from chargeNum. All SDK work is
 * posted to the UI thread, and the user-center entry is a confirm dialog that logs out and
 * restarts the package.
 */
package com.evdalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.wandoujia.login.AccountHelper;
import com.wandoujia.paydef.LoginCallBack;
import com.wandoujia.paydef.PayCallBack;
import com.wandoujia.paydef.User;
import com.wandoujia.paydef.WandouAccount;
import com.wandoujia.paydef.WandouOrder;
import com.wandoujia.paydef.WandouPay;
import com.wandoujia.paysdk.PayConfig;
import com.wandoujia.paysdkimpl.WandouPayImpl;

public class PlatformWdj extends PlatformBase {
	
	/**
	 * The key id and secret are read only by PayConfig.init in ensureInit.
	 */
	final Long appkey_id = 0L;//wandoujia_appkey_id
	final String secretkey = "YOUR_SECRET_KEY";//wandoujia_appkey_secret
	
	public PlatformWdj()
	{
		PlatformUtils.nativeShowCharge("true");
	}
	
	@Override
	public void ensureInit(String AppId, String AppKey, String AppHost) {
		 
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				PayConfig.init(Utils.getActivity(), appkey_id, secretkey ); 
			}
		});
	}
	
	/**
	 * Returns false at once; login errors are ignored, and only success reaches native code.
	 */
	@Override
	public boolean accountLogin(String account, String password, String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				WandouAccount wandouAccount = new AccountHelper(); 
				wandouAccount.doLogin(Utils.getActivity(), new LoginCallBack() {
					
					public void onError(int errValue, String errMsg) { 
					}
					
					public void onSuccess(User user,int status) {  
						// The uid becomes the account and the token the session, while the
						// password stays empty.
						PlatformUtils.nativeLogin(String.valueOf(user.getUid()),  ""  , user.getToken());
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
				
				WandouPay mPayBox = new WandouPayImpl();
				
				String body = chargeNum*10+"仙玉";
				
				// The body is cut to 7 characters: for chargeNum 12, "120仙玉" has 5 and is kept,
				// while chargeNum 10000 gives "100000仙玉" with 8, cut to "100000仙".
				if(body.length() > 7 )
				{
					body  = body.substring(0, 7 ) ;
				}
				 
				// The price is chargeNum*100 worked out as a long, so chargeNum 6 gives 600 and
				// large charges cannot overflow int.
				WandouOrder order = new WandouOrder("莽荒传奇", body,chargeNum*100L);//构造订单
				// The caller's description becomes the merchant trade number.
				order.out_trade_no = description;
 
				mPayBox.pay(Utils.getActivity(), order, new PayCallBack() {
					
					public void onSuccess(User user, WandouOrder order) {
						Log.w("DemoPay", "onSuccess:"+order+" status:"+order.status(4L));
					}
					
					@Override
					public void onError(User user, WandouOrder order) { 
						Log.w("DemoPay", "onError:"+order);
					}

				});
			}
		});
	}

	@Override
	public void userCenter() {
		 
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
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
	 * The positive button logs out with a null callback and then restarts the package; every other
	 * button index does nothing.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int i) {
            switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
            	WandouAccount wandouAccount = new AccountHelper(); 
				wandouAccount.doLogout(Utils.getActivity(), null );
            	Utils.restartPackage();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
            }
        }
    };

	@Override
	public void activityDestory(Activity activity) {		 
		super.activityDestory(activity);
	}

	public void loginOut() {
	    
	}

}
