/*
 * Adapts a mixed setup to PlatformBase: login and logout go through the Wd commplatform SDK, and
 * payment goes through LewanCpsSDK. Constructing the adapter tells native code to show charging.
 * ensureInit initialises both SDKs in one UI-thread task. pay packs the description, a fresh order
 * serial and the amount into one string for LewanCpsSDK.charge.
 */
package com.evdalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baoruan.cpssdk.api.LewanCpsSDK;
import com.baoruan.cpssdk.utils.ChargeCallbackListener;
import com.weedong.mobile.WdCommplatform;
import com.weedong.mobile.WeeDongCallBackListener;
import com.weedong.mobile.base.WdAppInfo;

import java.util.UUID;

public class PlatformBR extends PlatformBase {

	/**
	 * LewanCpsSDK.initial uses these; charge uses appId as well.
	 */
	final String appId = "YOUR_APP_ID";
	final String appKey = "YOUR_APP_KEY";
	final String channel = "100";
	/**
	 * Used for WdAppInfo, and ensureInit turns the int id into a string.
	 */
	public static final int appID915 = 0;
	public static final String appKEY915 = "YOUR_APP_KEY";

	public PlatformBR () {

		// Runs when the adapter is constructed, before any SDK has been initialised.
		PlatformUtils.nativeShowCharge("true");
	}
	@Override
	public void ensureInit(String AppId,String AppKey,String AppHost) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				WdCommplatform SDK = WdCommplatform.getInstance();
				WdAppInfo appInfo = new WdAppInfo();
				//传入调用SDK的Activity的上下文
				appInfo.setCtx(Utils.getActivity());
				appInfo.setAppId(String.valueOf(appID915));
				appInfo.setAppKey(appKEY915);
				// The Wd SDK is set up before LewanCpsSDK, and unlike the 915 adapter no update
				// check follows.
				SDK.wdInital(appInfo);
				LewanCpsSDK.getInstance().initial(Utils.getActivity(), appId, appKey, channel);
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
								// Only code 0 sends the account and session id to native code.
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
		// Returns false at once; the real result comes through the listener.
		return false;
	}

	@Override
	public void pay(final int chargeNum,final String description) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Every colon in the description becomes a comma.
				String descriptionSub = description.replaceAll(":",",");

				UUID guid = UUID.randomUUID();
				String cooOrderSerial = guid.toString();
				cooOrderSerial = cooOrderSerial.replace("-", "");

				// The charge string is description||serial;;amount, so "s:1" with amount 60 gives
				// "s,1||" plus 32 hex characters plus ";;60".
				cooOrderSerial = descriptionSub+"||"+cooOrderSerial+";;"+chargeNum;
				// The exit callback is empty, so this adapter forwards no charge result to native
				// code.
				LewanCpsSDK.getInstance().charge(appId,cooOrderSerial,new ChargeCallbackListener() {
					@Override
					public void onExit() {
					}
				});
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
							// The package restarts only when logout returns 0; any other code
							// leaves the session as it is.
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

	public void activityDestory(Activity activity) {
		super.activityDestory(activity);
	}


	public void activityCreate(Activity activity){

		super.activityCreate(activity);
	}
	

}
