// Stand-in for the 91 channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.nd.commplatform;

import android.app.Activity;
import com.nd.commplatform.entry.NdAppInfo;

public class NdCommplatform {
	public static NdCommplatform instance;
	public Activity activity;
	public NdAppInfo appInfo;
	public Integer screenOrientation;
	public OnInitCompleteListener initListener;
	public NdMiscCallbackListener.OnSwitchAccountListener switchAccountListener;
	public NdMiscCallbackListener.OnLoginProcessListener loginListener;
	public NdPageCallbackListener.OnExitCompleteListener exitListener;
	public NdPageCallbackListener.OnPauseCompleteListener pauseListener;
	public String payOrderSerial, payDescription;
	public int payAmount;
	public boolean appCenterEntered;
	public String loginUin, sessionId;

	public static NdCommplatform getInstance() {
		if (instance == null) instance = new NdCommplatform();
		return instance;
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener l) { exitListener = l; }

	public void ndSetScreenOrientation(int o) { screenOrientation = o; }

	public void ndInit(Activity a, NdAppInfo info, OnInitCompleteListener l) { activity = a; appInfo = info; initListener = l; }

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener l) { switchAccountListener = l; }

	public void ndUniPayForCoin(String serial, int amount, String desc, Activity a) { payOrderSerial = serial; payAmount = amount; payDescription = desc; activity = a; }

	/**
	 * The flag is ignored.
	 */
	public void ndEnterAppCenter(int flag, Activity a) { appCenterEntered = true; activity = a; }

	public void ndLogin(Activity a, NdMiscCallbackListener.OnLoginProcessListener l) { activity = a; loginListener = l; }

	/**
	 * Returns loginUin as a test set it, like getSessionId below; ndLogin never fills either, so
	 * both stay null otherwise.
	 */
	public String getLoginUin() { return loginUin; }

	public String getSessionId() { return sessionId; }

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener l) { pauseListener = l; }
}
