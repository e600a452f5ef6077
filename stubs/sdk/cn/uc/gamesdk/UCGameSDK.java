// Stand-in for the UC channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class UCGameSDK {

	private static UCGameSDK instance;

	public UCCallbackListener<String> logoutNotifyListener;
	public UCOrientation orientation;
	public UCLoginFaceType loginFaceType;
	public Context context;
	public UCLogLevel logLevel;
	public boolean debug;
	public GameParamInfo gameParamInfo;
	public UCCallbackListener<String> initListener;
	public UCCallbackListener<String> loginListener;
	public boolean exited;
	public boolean loggedOut;
	public boolean floatButtonDestroyed;
	public UCCallbackListener<String> floatButtonListener;
	public boolean floatButtonShown;
	public UCCallbackListener<String> userCenterListener;
	public PaymentInfo paymentInfo;
	public UCCallbackListener<OrderInfo> payListener;
	public String[] zone;
	public String extendDataType;
	public JSONObject extendData;
	public String sid;

	public static UCGameSDK defaultSDK() {
		if (instance == null) {
			instance = new UCGameSDK();
		}
		return instance;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		logoutNotifyListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
		this.loginFaceType = loginFaceType;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debug, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		initListener = listener;
		this.context = context;
		this.logLevel = logLevel;
		this.debug = debug;
		this.gameParamInfo = gameParamInfo;
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		loginListener = listener;
	}

	public void exitSDK() {
		exited = true;
	}

	/**
	 * Only loggedOut is raised here; the listener kept by setLogoutNotifyListener is not called,
	 * so a test calls it itself, whereas the UC SDK reports a finished logout to that listener.
	 */
	public void logout() throws UCCallbackListenerNullException {
		loggedOut = true;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonDestroyed = true;
		floatButtonShown = false;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		if (listener == null) throw new UCCallbackListenerNullException();
		floatButtonListener = listener;
	}

	/**
	 * The activity and the x and y position are ignored and only the visibility is kept, whereas
	 * the UC SDK places its float button at that position.
	 */
	public void showFloatButton(Activity activity, int x, int y, boolean visible) {
		floatButtonShown = visible;
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		userCenterListener = listener;
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
		payListener = listener;
		this.paymentInfo = paymentInfo;
	}

	public String getSid() {
		return sid;
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		zone = new String[] {zoneName, roleId, roleName};
	}

	public void submitExtendData(String type, JSONObject data) {
		extendDataType = type;
		extendData = data;
	}
}
