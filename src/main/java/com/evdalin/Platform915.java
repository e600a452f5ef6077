/*
 * Adapts the Wd commplatform SDK to PlatformBase. ensureInit initialises the SDK with this class's
 * id and key on the UI thread, then calls checkUpdate; its callback hides the loading view and
 * finishes the activity on code -204. A successful login sends the account and session id to
 * native code. pay takes a server id from the description before it calls the SDK. userCenter asks
 * the user to confirm, and the shared listener then logs out and restarts on success.
 */
package com.evdalin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.weedong.mobile.WdCommplatform;
import com.weedong.mobile.WeeDongCallBackListener;
import com.weedong.mobile.base.WdAppInfo;

import java.util.UUID;

public class Platform915 extends PlatformBase {

	public static final int appID = 0;
	public static final String appKEY = "YOUR_APP_KEY";
	
	/**
	 * No flag guards this, so each call initialises the SDK again and repeats the update check.
	 */
	public void ensureInit(String AppId,String AppKey,String AppHost) {
		
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				WdCommplatform SDK = WdCommplatform.getInstance();
				WdAppInfo appInfo = new WdAppInfo();
				//传入调用SDK的Activity的上下文
				appInfo.setCtx(Utils.getActivity());
				// The SDK takes the id as a string, so the int constant goes through
				// String.valueOf.
				appInfo.setAppId(String.valueOf(appID));
				appInfo.setAppKey(appKEY);
				SDK.wdInital(appInfo);
				// This runs after wdInital inside the same UI-thread task, so the update check
				// always follows SDK setup.
				checkUpdate();

			}
		});
	}

	@Override
	public boolean accountLogin(String account,String password,String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				WdCommplatform.getInstance().wdLogin(Utils.getActivity(),
						new WeeDongCallBackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
                        // Only code 0 reaches native code; every other code is dropped.
                        switch (code) {
							case 0:
								PlatformUtils.nativeLogin(WdCommplatform.getInstance().wdGetAccount(Utils.getActivity()), "", WdCommplatform.getInstance().wdGetSessionId(Utils.getActivity()));
								break;

							default:
								break;
						}
					}
				});
			}
		});
		// Returns false at once; the real result comes through the login listener.
		return false;
	}
	@Override
	public void pay(int chargeNum,String descriptions) {
		UUID guid = UUID.randomUUID();
		String cooOrderSerial = guid.toString();
		cooOrderSerial = cooOrderSerial.replace("-", "");
		System.out.println("getOutTradeNo："+cooOrderSerial);
		String outTradeNo = cooOrderSerial;
		String serverId="";
		try{

			// The server id is the text after the first colon of the first comma-separated field,
			// so "server:12,item:3" gives "12". A first field with no colon throws, shows a toast
			// and leaves serverId empty, and the payment call still goes ahead.
			serverId=descriptions.split(",")[0].split(":")[1];
		}
		catch (Exception ex){
			Toast.makeText(Utils.getActivity(), "参数不完整", Toast.LENGTH_SHORT).show();
		}
		// This runs on the calling thread, unlike login and userCenter, which post to the UI
		// thread.
		WdCommplatform.getInstance().wdPayForCoin(outTradeNo, chargeNum,descriptions,serverId,
				Utils.getActivity(), new WeeDongCallBackListener.OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						switch (code) {
							default:
								break;
						}
					}

				});

	}
	
	@Override
	public void userCenter() {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// 先提示用户注销
				AlertDialog isExit = new AlertDialog.Builder(Utils.getActivity()).create();
				isExit.setTitle("平台提示");
				isExit.setMessage("是否注销当前账号?");
				isExit.setButton("确定", listener);
				isExit.setButton2("取消", listener);
				isExit.show();

			}
		});
	}
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		// 因为只定义了一个Listener所以可以这里直接判断
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case AlertDialog.BUTTON1:// "确认"按钮注销账号并重启
					WdCommplatform.getInstance().wdLogout(Utils.getActivity(),new WeeDongCallBackListener.OnCallbackListener(){
						@Override
						public void callback(int code) {
							// The package restarts only when logout reports code 0; any other code
							// leaves the app as it is.
							if (code==0){
								Utils.restartPackage();
							}
						}
                    });
					break;
				case AlertDialog.BUTTON2:// "取消"第二个按钮取消对话框
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The callback always hides the loading view before it checks the code, and only -204 finishes
	 * the activity.
	 */
	public void checkUpdate(){
        Log.i("Welcome", "updateVersion -----");
        WdCommplatform.getInstance().wdAppVersionUpdate(Utils.getActivity(),
                new WeeDongCallBackListener.OnCallbackListener() {
                    @Override
                    public void callback(int code) {
						hideLoading();
                        switch (code) {
							case -204:
								Utils.getActivity().finish();
								break;
                            default:
                                break;
                        }
                    }
                });

    }
}
