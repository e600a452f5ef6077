/*
 * Adapts the platform hooks to the UC game SDK through UCGameSDK.defaultSDK(). The public entry
 * points post to the UI thread and delegate to private ucSdk helpers: init registers a logout
 * listener and on success goes straight into login, and a successful login shows the floating
 * button and passes the SDK session id to native code. Several callbacks re-run init on code -10
 * or login on -11, so these helpers call one another in cycles driven by SDK codes. cpId, gameId
 * and serverId are shared static settings that init and pay read.
 */
package com.evdalin;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class PlatformUC extends PlatformBase{
	
	/**
	 * These static ids are copied into GameParamInfo at init, and serverId is also set on every
	 * payment.
	 */
	public static  int cpId = 0;
	public static  int gameId = 0;
	public static  int serverId = 0;
	
	public static boolean debugMode = false ;
	
	private float amount = 0.0f;
	
	@Override
	public void ensureInit(String AppId, String AppKey, String AppHost) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ucSdkInit();
			}
		});
	}
	
	/**
	 * Returns false immediately; the login result reaches native code only through the callback
	 * inside ucSdkLogin.
	 */
	@Override
	public boolean accountLogin(String account, String password, String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ucSdkLogin();
			}
		});

		return false;
	}
   
	@Override
	public void pay(final int chargeNum, final String description) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {				
				ucSdkPay(chargeNum,description);
			}
		});	
	}

	@Override
	public void userCenter() {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ucSdkEnterUserCenter();
			}
		});
	}
	
	/**
	 * Like platformExit, this runs the base-class step first and then asks the SDK to exit.
	 */
	@Override
	public void activityDestory(Activity activity) {		 
		super.activityDestory(activity);
		ucSdkExit();
	}

	@Override
	public void platformExit() {		 
		super.platformExit();
		ucSdkExit();
	}

	/**
	 * Logs the order only when statuscode is 0 and the order is non-null, and drops every other
	 * status; nothing is passed on to native code from here.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>(){
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			if (statuscode == 0 && orderInfo != null){
				 
				String orderId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay =orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				
				System.out.print(orderId + ","+orderAmount+","+payWay+","+payWayName);
	         }
		}
	};
	
	private void ucSdkInit(){
		// With no network the whole init is skipped, including the logout listener, and no
		// callback will follow.
		if(!checkNetwork()) return;
		try {
			//注册登出监听
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
			        new UCCallbackListener<String>() {
			    @Override
			    public void callback(int statuscode, String msg) {
			        String s = "游戏接收到用户退出通知。" + msg + statuscode;
			        Log.e("UCGameSDK", s);
			        // The codes are distinct, so at most one branch runs: -10 re-runs init, -11
			        // re-runs login, 0 removes the floating button and restarts the package, -2
			        // calls logout, and any other code is only logged.
			        if (statuscode == -10) {
			        	  ucSdkInit();
			        }
			        if (statuscode == -11) {
			        	  ucSdkLogin();
			        }
			        if (statuscode == 0) {
			        	ucSdkDestoryFloatButton();
			        	Utils.restartPackage();
			        }
			        if (statuscode == -2) {
			        	ucSdkLogout();
			        }
			    }
			});
		} catch (UCCallbackListenerNullException e1) {
		}
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);
			gpi.setGameId(gameId);
			gpi.setServerId(serverId);
			gpi.setFeatureSwitch(new FeatureSwitch(true,true));
			
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK().initSDK(Utils.getActivity(), UCLogLevel.ERROR, false, gpi,
			 
			        new UCCallbackListener<String>() {

			    @Override
			    public void callback(int code, String msg) {

			        // Code 0 moves straight on to login, and -100 repeats the whole init, network
			        // check included, until some other code comes back; any other code is ignored.
			        switch (code) {
			        case 0:
			        	  ucSdkLogin();
			            break;
			        case -100:
			        	  ucSdkInit();
			            break;
			        }
			    }
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Starts UC login on the current activity; a null-listener exception is only printed.
	 */
	private void ucSdkLogin(){
		Activity me = Utils.getActivity();
		try{
			 UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + "," + "msg=" + msg);
					// On code 0 the floating button is requested first, then the SDK sid goes to
					// native code as the session with an empty account and password; code -10
					// falls back to re-running init.
					if(code == 0){
						// 浮动按钮
						ucSdkFloatButton();
						
						String session = UCGameSDK.defaultSDK().getSid();  
						PlatformUtils.nativeLogin("" , "", session);
					}
					if(code ==-10){
						ucSdkInit();
					}
				}
			};
			UCGameSDK.defaultSDK().login(me,loginCallbackListener);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shared by activityDestory and platformExit.
	 */
	private void ucSdkExit(){
		//呼叫SDK退出
		UCGameSDK.defaultSDK().exitSDK();
	}
	/**
	 * Reached from the logout listener when it receives status -2; a null-listener exception is
	 * swallowed.
	 */
	private void ucSdkLogout(){
		//呼叫SDK登出
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}
	private void ucSdkDestoryFloatButton(){
		UCGameSDK.defaultSDK().destoryFloatButton(Utils.getActivity()); 
	}

	/**
	 * The button is created and then shown at position 100, 50; this helper posts to the UI thread
	 * itself because the login callback calls it.
	 */
	private void ucSdkFloatButton(){
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(Utils.getActivity(),
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statuscode + "  data == " + data);
								}
							});
					//显示悬浮按钮。x，y根据实际需要设置。
					UCGameSDK.defaultSDK().showFloatButton(Utils.getActivity(),
							100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The user-center callback reuses the same recovery codes: -11 logs in again and -10 re-runs
	 * init.
	 */
	private void ucSdkEnterUserCenter(){
		try {
			UCGameSDK.defaultSDK().enterUserCenter(Utils.getActivity(),
					 new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							switch (statuscode) {
							case -11:
								ucSdkLogin();
								break;
							case -10:
								ucSdkInit();
								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();  
		}
	}
	
	
	/**
	 * The int parameter hides the float field of the same name, so chargeNum reaches setAmount
	 * unchanged (6 is sent as 6); the payment uses the application context rather than the
	 * activity.
	 */
	private void ucSdkPay(int amount,String extra){
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo(extra);
		pInfo.setAmount(amount);
		pInfo.setServerId(serverId);
		try {
			UCGameSDK.defaultSDK().pay(Utils.getActivity().getApplicationContext(), 
					   pInfo, 
					   payResultListener);
		} catch (UCCallbackListenerNullException e) { 
		}
	}
	
	/**
	 * Sends fixed zone strings to the SDK, then logs success without checking any result.
	 */
	private void ucSdkNotifyZone(){
		UCGameSDK.defaultSDK().notifyZone("龙吟虎啸", "111", "傲红尘");
		Log.e("UCGameSDK", "通知SDK用户进入游戏分区功能调用成功");
	}
	
	/**
	 * Builds a fixed role record and submits it under the key "createGameRole"; any exception,
	 * including JSON errors, is swallowed.
	 */
	private void ucSdkSubmitExtendData(){
		try {
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId","R0010");
			jsonExData.put("roleName","令狐一冲");
			jsonExData.put("serverId",192825);
			jsonExData.put("serverName","笑傲少年");
			UCGameSDK.defaultSDK().submitExtendData("createGameRole", jsonExData);

			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
		}
	}
}
