/*
 * Adapts the Nd commplatform SDK to PlatformBase, and each SDK call is posted to the UI thread of
 * Utils.getActivity(). accountLogin calls ensureInit first, so the SDK, the account-switch
 * listener and the toolbar are set up lazily on the first login. A successful login passes the uin
 * and session id to PlatformUtils.nativeLogin. The lifecycle hooks record when the whole app has
 * left the foreground, so that activityResume can show the SDK pause page on return.
 * activityDestory releases the init listener and the toolbar.
 */
package com.evdalin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.List;
import java.util.UUID;

public class Platform91 extends PlatformBase {

	public static final int appID_91Bean = 0;
	public static final String appKEY_91Bean = "YOUR_APP_KEY";
	/**
	 * activityStop clears this, and activityResume reads it and sets it back to true.
	 */
	private boolean isAppForeground = true;
	private OnInitCompleteListener mOnInitCompleteListener = null;
	private NdToolBar toolBar = null;
	/**
	 * ensureInit sets this after it calls init, so later logins skip setup; calling init directly
	 * leaves it unchanged.
	 */
	public boolean init=false;

	/**
	 * init only posts a task to the UI thread, so this flag is already true before the SDK setup
	 * has actually run.
	 */
	public void ensureInit(String AppId,String AppKey,String AppHost) {
		if (!init){
			init();
			init = true;
		}
	}

	/**
	 * Returns true straight away, before the user answers the exit dialog; the app exits only from
	 * the completion callback.
	 */
	@Override
	public boolean activityExist() {
		// 调用91平台退出框，退出游戏
		NdCommplatform.getInstance().ndExit(
				new NdPageCallbackListener.OnExitCompleteListener(Utils.getActivity()) {
					@Override
					public void onComplete() {
						Utils.exitApplication();
					}
				}
		);
		return true;

	}

	/**
	 * Orientation is set before ndInit and again in the init-complete callback.
	 */
	public void init() {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				NdCommplatform.getInstance().ndSetScreenOrientation(0);

				// Held in a field so that activityDestory can destroy it and null it.
				mOnInitCompleteListener = new OnInitCompleteListener() {
					@Override
					protected void onComplete(int ndFlag) {
						// 初始化完成
						NdCommplatform.getInstance().ndSetScreenOrientation(0);
					}
				};

				NdAppInfo appInfo = new NdAppInfo();
				// 传入调用SDK的Activity的上下文
				appInfo.setCtx(Utils.getActivity());

				// 设置开发者申请的应用ID
				appInfo.setAppId(appID_91Bean);

				// 设置开发者申请该应用是填写的应用Key
				appInfo.setAppKey(appKEY_91Bean);

				NdCommplatform.getInstance().ndInit(Utils.getActivity(),
						appInfo, mOnInitCompleteListener);

				NdCommplatform.getInstance().setOnSwitchAccountListener(
						new NdMiscCallbackListener.OnSwitchAccountListener() {

							@Override
							public void onSwitchAccount(int code) {
								// Only code -50 restarts the package; every other code is ignored.
								if (code == -50)
									Utils.restartPackage();

							}
						});
				// 创建91平台工具条
				try {
					// A failure here is only logged, so setup still finishes without a toolbar;
					// activityDestory recycles the toolbar only when it is non-null.
					toolBar = NdToolBar.create(Utils.getActivity(), 4);
					toolBar.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Delegates to accountLogin and drops its return value.
	 */
	public void login(String account,String password,String code) {
		this.accountLogin(account,password,code);
	}

	@Override
	public void pay(final int chargeNum,final String descr) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {

				// The order serial is a random UUID with its four dashes removed, which leaves 32
				// hex characters.
				UUID guid = UUID.randomUUID();
				String cooOrderSerial = guid.toString();
				cooOrderSerial = cooOrderSerial.replace("-", "");
                NdCommplatform.getInstance().ndUniPayForCoin(cooOrderSerial, chargeNum,
                        descr,Utils.getActivity());

			}
		});
	}

	@Override
	public void userCenter() {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				NdCommplatform.getInstance().ndEnterAppCenter(0,Utils.getActivity());

			}
		});
	}
	@Override
	public boolean accountLogin(String account,String password,String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ensureInit("","","");
				// 调用91平台登录框
				NdCommplatform.getInstance().ndLogin(Utils.getActivity(),
						new NdMiscCallbackListener.OnLoginProcessListener() {

							@Override
							public void finishLoginProcess(int code) {
								// Only code 0 reaches native code, with an empty middle argument;
								// a cancel or any other failure makes no native call.
								if (0 == code) { // 登录成功
									PlatformUtils.nativeLogin(NdCommplatform.getInstance().getLoginUin(),"",NdCommplatform.getInstance().getSessionId());
								} else if (-12 == code) { // 用户取消了登录过程
									// 可以在此处进行一些提示，说明用户取消登录
								} else {
									String str = "登录失败，错误代码：" + code;
									// 可以在此处提示游戏帐号登录失败
								}
							}
						});
			}
		});

		// Returns before the login dialog runs; the result arrives later through
		// finishLoginProcess.
		return true;
	}

	@Override
	public void activityCreate(final Activity activity) {
		super.activityCreate(activity);
	}

	@Override
	public void activityPause(Activity activity) {
		super.activityPause(activity);
	}

	@Override
	public void activityStop(Activity activity) {
		super.activityStop(activity);
		// activityStop also fires when switching between activities inside the app, so the flag
		// changes only when the process itself is no longer foreground.
		if(!isAppOnForeground()) {
			isAppForeground = false;
		}
	}

	@Override
	public void activityResume(Activity activity) {
		super.activityResume(activity);
		// 调用91独立U8接口，恢复游戏
		if(!this.isAppForeground) {
			// The pause page is shown only after a real trip to the background, and its completion
			// callback does nothing.
			NdCommplatform.getInstance().ndPause(
					new NdPageCallbackListener.OnPauseCompleteListener(activity) {
						@Override
						public void onComplete() {
						}
					});
			isAppForeground = true;
		}
	}

	@Override
	public void activityDestory(Activity activity) {
		super.activityDestory(activity);
		if (mOnInitCompleteListener != null) {
			mOnInitCompleteListener.destroy();
			mOnInitCompleteListener = null;
		}
		if (null != toolBar) {
			toolBar.recycle();
			toolBar = null;
		}
	}

	/**
	 * Returns true only if a running process has the package's name and IMPORTANCE_FOREGROUND; a
	 * null list or no match gives false.
	 */
	public boolean isAppOnForeground() {
		boolean isForeground = false;
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) Utils.getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = Utils.getActivity().getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return isForeground;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}

}
