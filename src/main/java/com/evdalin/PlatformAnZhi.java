/*
 * Adapts the Anzhi user-center SDK to PlatformBase, where one SDK callback gets JSON results for
 * login, pay and logout. ensureInit registers the CP info and that callback on the UI thread, so
 * it must run before any login result can be handled. isEnterUserCenter links userCenter to the
 * callback: with no uid known, userCenter starts a login, and that login then opens the user
 * center instead of reporting to native code.
 */
package com.evdalin;

import android.app.Activity;

import com.anzhi.usercenter.sdk.AnzhiCallback;
import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.item.CPInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformAnZhi extends PlatformBase {


	final String appkey_id = "YOUR_APP_KEY";
	final String secretkey = "YOUR_APP_SECRET";
	/**
	 * It is static, so every instance shares it; userCenter sets it, and both accountLogin and a
	 * successful login callback clear it.
	 */
	public static boolean isEnterUserCenter = false;
	/**
	 * Read and reset on each logout callback; while it is false, a logout restarts the package.
	 */
	private boolean isSelfCallLoginOut = false;
	
	public void setCallBack() {
		AnzhiUserCenter.getInstance().setCallback(new AnzhiCallback() {

			@Override
			public void onCallback(CPInfo cpInfo, String result) {
				System.out.println("onCallback");
				try {
					JSONObject json = new JSONObject(result);
					String key = json.optString("callback_key");
					// A missing or unknown callback_key matches no branch and is ignored.
					if ("key_login".equals(key)) {
						int code = json.optInt("code");
						String desc = json.optString("code_desc");
						String UID = json.optString("uid");
						System.out.println("UID is " + UID);
						String sid = json.optString("sid");
						// Code 200 counts as success: a pending user-center request reopens
						// userCenter, and otherwise uid, code_desc and sid go to nativeLogin.
						if (code == 200) {
							if(isEnterUserCenter){
								userCenter();
								isEnterUserCenter = false;
							}else
								PlatformUtils.nativeLogin(UID, desc, sid);
						} else {

						}
					} else if ("key_pay".equals(key)) {

					} else if ("key_logout".equals(key)) {
						if(!isSelfCallLoginOut){
							Utils.restartPackage();
						}
						isSelfCallLoginOut = false;

					}
				} catch (JSONException e) {
					// Malformed JSON is only logged.
					e.printStackTrace();
					
				}
				
			}
		});
	}

	@Override
	public void ensureInit(String AppId,String AppKey,String AppHost) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				CPInfo info = new CPInfo();
				info.setAppKey(appkey_id);
				info.setSecret(secretkey);
				info.setChannel("AnZhi");
				info.setGameName("莽荒传奇");
				AnzhiUserCenter.getInstance().setCPInfo(info);

				setCallBack();
			}
		});

	}

	@Override
	public boolean accountLogin(String account,String password,String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A login of its own: a user-center login that was never finished does not carry over.
				isEnterUserCenter = false;
				AnzhiUserCenter.getInstance().login(Utils.getActivity());
			}
		});
		return false;

	}

	@Override
	public void pay(int chargeNum,final String description) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AnzhiUserCenter.getInstance().pay(Utils.getActivity(), 0,0f,"仙玉支付",description);
			}
		});
	}

	@Override
	public void userCenter() {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				String uid = AnzhiUserCenter.getInstance().getUserInfo().uid;
				// A null or empty uid means no user is logged in, so a login starts with the
				// user-center request flagged.
				if(uid == null||uid.length() == 0){
					isEnterUserCenter = true;
					AnzhiUserCenter.getInstance().login(Utils.getActivity());
				}
				else
					AnzhiUserCenter.getInstance().viewUserInfo(Utils.getActivity());
			}
		});
	}

	@Override
	public void activityDestory(Activity activity) {
		super.activityDestory(activity);
	}

	public void loginOut() {
		
	}

}
