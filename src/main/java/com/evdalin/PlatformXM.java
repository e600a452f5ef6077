/*
 * Adapts the platform hooks to the Xiaomi game center SDK. ensureInit registers a MiAppInfo built
 * from the fixed appId and appKey as an online game, and login on code 0 sends the account uid and
 * session id to native code. pay submits a MiBuyInfoOnline with a random order id and a bundle of
 * placeholder role fields. Each entry point posts its SDK work to the UI thread, and userCenter
 * opens the SDK page only when the SDK reports it can.
 */
package com.evdalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;

import java.util.UUID;

public class PlatformXM extends PlatformBase {
	
	/**
	 * This fixed id and key are read only by ensureInit.
	 */
	public static final int appId = 0;
	public static final String appKey = "YOUR_APP_KEY";
	
	public PlatformXM()
	{
		PlatformUtils.nativeShowCharge("true");
	}
	
	@Override
	public void ensureInit(String AppId, String AppKey, String AppHost) {
		 
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				MiAppInfo appInfo = new MiAppInfo();
				appInfo.setAppId(appId);
				appInfo.setAppKey(appKey);
				appInfo.setAppType(MiGameType.online);
				MiCommplatform.Init(Utils.getActivity(), appInfo);
			}
		});
	}
	
	@Override
	public boolean accountLogin(String account, String password, String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				MiCommplatform.getInstance().miLogin(Utils.getActivity(), new OnLoginProcessListener() {
					// Only code 0 counts as success; any other code is ignored, and native code is
					// not told.
					public void finishLoginProcess(int code, MiAccountInfo accountInfo){
						switch (code) {
						case 0:
							long miId = accountInfo.getUid();// 获取用户的登陆后的UID（小米账号）
							String session = accountInfo.getSessionId(); // 获取用户的登陆的Session
							PlatformUtils.nativeLogin(String.valueOf(miId),"",session);
							break;
						default:
							break;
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
				MiBuyInfoOnline online = new MiBuyInfoOnline();
				// A fresh random UUID string, dashes included, gives each payment its own order
				// id.
				UUID guid = UUID.randomUUID();
				String cooOrderSerial  = guid.toString(); 
				online.setCpOrderId(cooOrderSerial);
				online.setCpUserInfo(description);
				// chargeNum is passed unchanged as the MiBi amount, and description travels along
				// as user info.
				online.setMiBi(chargeNum);
				Bundle mBundle = new Bundle();
				mBundle.putString("balance", "0");//充值前的游戏币余额,如果没有或者不明确,请传入:"0"
				mBundle.putString("vip", "");//充值前的用户vip等级,如果没有或者不明确,请传入:""
				mBundle.putString("lv", "");//充值前的用户等级,如果没有或者不明确,请传入:""
				mBundle.putString("partyName", "");//充值前的用户所在的帮派,如果没有或者不明确,请传入:""
				mBundle.putString("roleName", "");//用户的角色名,如果没有或者不明确,请传入:""
				mBundle.putString("roleId", "");//用户的角色ID,如果没有或者不明确,请传入:""
				mBundle.putString("serverName", "");//用户的服务器名,如果没有或者不明确,请传入:""
				// The result code is ignored, so no payment outcome leaves this class.
				MiCommplatform.getInstance().miUniPayOnline(Utils.getActivity(), online, mBundle, new OnPayProcessListener() {
					public void finishPayProcess(int code) {
						switch (code) {
				         default:
				        break;
						}
					}
				});
			}
		});
	}

	@Override
	public void userCenter() {
		 
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// The page is opened by action name only when canOpenEntrancePage returns true;
				// otherwise the request does nothing.
				boolean isOpenMiCenter = MiCommplatform.getInstance().canOpenEntrancePage();
				if(isOpenMiCenter){
					Intent intent= new Intent();
					intent.setAction("com.xiaomi.sdk.window.SHOW_ACTIVITY");
					Utils.getActivity().startActivity(intent);
				}
			}
		});
	}

	@Override
	public void activityDestory(Activity activity) {		 
		super.activityDestory(activity);
	}

	/**
	 * Asks the SDK to log out; the callback ignores every code and does not notify native code.
	 */
	public void loginOut() {
		
		MiCommplatform.getInstance().miLogout(new OnLoginProcessListener() {
			
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				switch (code) {
				default:
					break;
				}
			}
		});
	    
	}

}
