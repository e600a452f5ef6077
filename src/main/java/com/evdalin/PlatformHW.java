/*
 * Adapts Huawei's micro-kernel account and pay plugins to PlatformBase. ensureInit starts
 * MicroKernelFramework on the UI thread and fills payHelper and hwIDOpenSDKInstance from the
 * loaded plugins; loginHw and payHw return silently while the field they need is null, so that
 * task must finish first. Login reuses a stored access token when one exists and otherwise runs
 * authorization, and both paths pass the token to native code. Payment signs a parameter map with
 * an RSA private key, starts the pay plugin, and gets a JSON result back through handler under
 * code PAY_RESULT. userCenter offers a logout confirmation that restarts the package.
 */
package com.evdalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.out.microkernel.IHwIDOpenSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 华为平台
 */
public class PlatformHW extends PlatformBase {
	
	/**
	 * Log tag used by every log call in this class.
	 */
	static String TAG = "AlixDemo";
    
    //华为开发者联盟接入号码
    public static final String appId = "YOUR_APP_ID"; 
    //签名private密钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    //签名public密钥
    public static final String RSA_PUBLIC = "";

    // clientId的值修改为自己ClientId的值
    public static final String clientId = "YOUR_APP_ID";
    public static final String environment = "ENV_LIVE";
    /**
     * Set by initMicroKernel and kept for the life of the object.
     */
    private MicroKernelFramework framework;
    /**
     * Null until initMicroKernel obtains the pay interface; payHw checks it before doing anything.
     */
    IHuaweiPay payHelper = null;
    
    //hwid sdk plugin
    public static final String HiAnalytics_PLUS_NAME = "HiAnalytics";
    public static final String HWID_PLUS_NAME = "hwIDOpenSDK";
    public static final String HuaweiPayPlugin = "HuaweiPaySDK";
    /* hwIDOpenSDK对象 */
    IHwIDOpenSDK hwIDOpenSDKInstance = null;
    /************************************************** 接口调用所需的参数 **********************************************************/
    public static final String userId = "YOUR_USER_ID";
    /**
     * Sent to the pay plugin under the "userName" key.
     */
    String userName = "莽荒传奇";
    /**
     * Overwritten by each loginHw call with whatever token the SDK has cached.
     */
    private String accessToken = "";
    /**
     * Stays null here, so payInfo carries a null notifyUrl entry, which HashMap permits.
     */
    String notifyUrl = null;
    //APP在华为开发者联盟注册的ID
    public static final int appID915 = 26;
    
    public static final String appKEY915 = "YOUR_APP_KEY";
    
    //这里渠道号用户可以自己修改
    final String channel = "100";
    
	/**
	 * Double-brace initialization builds an anonymous HashMap subclass that maps the three plugin
	 * names to display names.
	 */
	public static final HashMap<String, String> allPluginName = new HashMap<String, String>()
	{
			{
					put("hwIDOpenSDK", "华为帐号");
					put("HiAnalytics", "华为统计");
					put("HuaweiPaySDK", "华为支付");
			}
	};
	
	public PlatformHW()
	{
		PlatformUtils.nativeShowCharge("true");
	}
	
	/**
	 * The arguments are ignored, and initMicroKernel's boolean result is dropped, so failures show
	 * only in the log and as null fields.
	 */
	public void ensureInit(String id, String key, String extra)
	{
		Utils.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				initMicroKernel();
			}		
		});		
	}

	public boolean accountLogin(String name, String password, String session)
	{
		Utils.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				loginHw();
			}		
		});
		return false;
	}
	/** 
	  * 初始化MicroKernel 
	  */ 
	private boolean initMicroKernel()
	{
		try
		{
			framework = MicroKernelFramework.getInstance(Utils.getActivity());
	
			framework.start(); 
			// The pay plugin is checked for updates before any of its services are queried.
			framework.checkSinglePlugin(HuaweiPayPlugin, new HwUpdateNotifierHandler(Utils.getActivity(), framework));

			List<Object> payService = framework.getService(HuaweiPayPlugin);	
			if (payService != null)
			{	
				Log.e(TAG, "get " + HuaweiPayPlugin + " services size:" + payService.size() );
			}
			else
			{
				Log.e(TAG, "get empty " + HuaweiPayPlugin + " services");
			}	
	
			if (payService == null || payService.size() == 0)
			{
				Log.e(TAG, "begin to load " + HuaweiPayPlugin);
				// payService is not re-read after loading; the pay interface comes from the plugin
				// context below instead.
				framework.loadPlugin(HuaweiPayPlugin);
			}	
	
			//获取支付接口
			Object object = framework.getPluginContext().getService("HuaweiPayApk").get(0);	
			if (object == null)
			{
				Log.e(TAG, "no huaweipay  interface " + "HuaweiPayApk");
				return false;
			}
			else
			{
				payHelper = (IHuaweiPay) object;
			}	
			//获取帐号接口
			List<Object> helperList = framework.getService(HWID_PLUS_NAME);	
			if (helperList != null)
			{
				Log.d(TAG, "get "+ HWID_PLUS_NAME + " services size:" + helperList.size());
			}
			else
			{
				Log.d(TAG, "get empty " + HWID_PLUS_NAME + " services");
			}	
			if (helperList == null || helperList.size() == 0)
			{
				Log.d(TAG, "begin to load " + HWID_PLUS_NAME);
				framework.loadPlugin(HWID_PLUS_NAME);
	
				// Re-queried so that a freshly loaded account plugin can be picked up in the same
				// call.
				helperList = framework.getService(HWID_PLUS_NAME);
			}	
			if (helperList != null && !helperList.isEmpty())
			{  
				hwIDOpenSDKInstance = (IHwIDOpenSDK) helperList.get(0);
			}	
			// Also covers the case where the list is still null or empty after loading.
			if (hwIDOpenSDKInstance == null)
			{
				Log.e(TAG, "no " + HWID_PLUS_NAME + " find!!");
				return false;
			}	
		}
		catch(Exception e)
		{
			// Any exception lands here, and fields set before it remain set, so payHelper can be
			// ready while hwIDOpenSDKInstance is still null.
			Log.e(TAG, e.toString(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing if the account plugin was not obtained; native code receives only the token,
	 * with empty uid and name.
	 */
	public void loginHw()
	{
		if (hwIDOpenSDKInstance == null)
		{
			return;
		}
		accessToken = hwIDOpenSDKInstance.getAccessToken(Utils.getActivity(), clientId, null, null);
		// A null or empty cached token sends the user through authorization instead.
		if(TextUtils.isEmpty(accessToken))
		{
			authHw();		
		}
		else
		{
			PlatformUtils.nativeLogin("", "", accessToken);
		}	
	}
	
	private void authHw()
	{
		String AUTHURI = "https://www.huawei.com/auth/account";
		 String redirectUri = "oob";
		 String scope = "mobile";
		try
		{ 
			hwIDOpenSDKInstance.authorize(Utils.getActivity(), AUTHURI, redirectUri, scope, new ResReqHandler()
			{
				public void onComplete(Bundle values)
				{
					try
					{
						// Only a successful response stores the token and logs in; a failed
						// response makes no native call.
						if(OutReturn.isRequestSuccess(values))
						{
							String _accessToken = OutReturn.getAccessToken(values);
							// Storing the token lets the next loginHw find it through
							// getAccessToken and skip authorization.
							hwIDOpenSDKInstance.storeAccessToken(Utils.getActivity(), PlatformHW.clientId, null, _accessToken, null);
								Log.i(TAG, "authorize, onComplete");
								PlatformUtils.nativeLogin("", "", _accessToken);
						}					
					}
					catch(Exception e)
					{
						Log.e(TAG, e.toString(), e);
					}			
				}			
			},clientId, null, null);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString(), e);
		}	
	}

	//支付结果
	public static final int  PAY_RESULT = 1000;
	public static final int  REQUEST_CODE = 100;
	
	/**
	 * Returns silently when the pay interface was not loaded.
	 */
	public void payHw(int chargeNum, String description)
	{
		if (payHelper == null)
		{
			return;
		}
		String productName = "仙玉x"+(chargeNum*10);
		// The amount always has two decimals: chargeNum 6 gives "6.00".
		String amount_str = chargeNum+".00";
		// Strips the labels from the description: "serverId:3,account:huawei_abc,zoneId:7" becomes
		// "3-abc-7", used as both requestId and productDesc.
		String orderId = description.replaceAll("serverId:", "").replaceAll(",account:huawei_", "-").replaceAll(",zoneId:", "-");
		Map<String,String> params = new HashMap<String,String>();
		params.put("amount", amount_str);
		params.put("applicationID", appId);
		params.put("productDesc", orderId);// 商品描述	
		params.put("productName", productName);
		params.put("requestId", orderId);
		params.put("userID", userId);
		// The six signed values are sent again in payInfo under the same keys, alongside extra
		// fields that are not signed.
		String noSign = HuaweiPayUtil.getSignData(params);
		String sign = Rsa.sign(noSign,RSA_PRIVATE);
		Log.e("rsa sign", "pre noSign: " + noSign + "  sign: " + sign);
		Map<String,Object> payInfo = new HashMap<String, Object>();
		payInfo.put("amount", amount_str);
		payInfo.put("productName", productName);
		payInfo.put("requestId", orderId);
		payInfo.put("productDesc", orderId);// 商品描述
		payInfo.put("userName", userName);
		payInfo.put("applicationID", appId);
		payInfo.put("userID", userId);
		payInfo.put("sign", sign);	
		payInfo.put("notifyUrl", notifyUrl);
		payInfo.put("environment", environment);
		payInfo.put("accessToken", "YOUR_ACCESS_TOKEN");//这里需要换成华为的accessToken
		payInfo.put("showLog", true);
		// 日志中不输出accessToken
		Map<String,Object> logInfo = new HashMap<String, Object>(payInfo);
		logInfo.remove("accessToken");
		Log.e(TAG, "all parameters : " + logInfo.toString());    
		// The pay result comes back to handler as a message whose what equals PAY_RESULT.
		payHelper.startPay(Utils.getActivity(),  payInfo,handler, PAY_RESULT); // 调用华为支付代码
	}
	
	/**
	 * Built during construction with the no-argument Handler constructor, so it binds to the
	 * Looper of the thread that creates PlatformHW.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.e(TAG, "handleMessage  handleMessage");
			try
			{
				switch (msg.what)
				{
				case PAY_RESULT:
					// msg.obj is expected to be a JSON string; a parse failure or a missing key is
					// caught and printed below.
					String rstStr = (String) msg.obj;
					Log.e(TAG, "GET PAY RESULT " + rstStr);
					try
					{
						JSONObject j = new JSONObject(rstStr);
						String returnCode = j.getString("returnCode");
						if (returnCode.equals("0"))
						{
							String errMsg = j.getString("errMsg");
							if (errMsg.equals("success"))
							{	
							}
						}
						else if (returnCode.equals("30002"))
						{	
						}			
					}
					catch (Exception e)
					{	
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}	
	};

	/**
	 * Final parameters let the Runnable capture them; payHw runs on the UI thread.
	 */
	@Override
	public void pay(final int chargeNum, final String description)
	{
		Utils.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				payHw(chargeNum,description);
			}		
		});
	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			switch (which){
				case AlertDialog.BUTTON1:
					// Logs out only if the account plugin was loaded, but the package restarts
					// either way.
					if (hwIDOpenSDKInstance != null)
						hwIDOpenSDKInstance.logOut(Utils.getActivity(), clientId, null, null);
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
				// The same logout confirmation dialog pattern as the user center, with BUTTON1 as
				// "确定".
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
	
	/**
	 * Only delegates to PlatformBase; the Huawei setup happens in ensureInit instead.
	 */
	public void activityCreate(Activity activity) {
		super.activityCreate(activity);
	}
}
