/*
 * Robolectric tests for the remaining channel adapters. Each one selects its channel with use(),
 * drives init, login, pay and userCenter through PlatformUtils, then checks what the SDK object
 * recorded and which nativeLogin calls reached native. reset nulls a class's static "instance"
 * field by reflection, so getInstance starts from a new object.
 */
package com.evdalin;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.android.huawei.pay.plugin.HuaweiPayPlugin;
import com.android.huawei.pay.util.Rsa;
import com.baoruan.cpssdk.api.LewanCpsSDK;
import com.channel360.sdk.ChannelOrder;
import com.channel360.sdk.ChannelSdk;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.microkernel.HwIDOpenSDKPlugin;
import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.uc.GfanUCenter;
import com.mappn.sdk.uc.User;
import com.muzhiwan.sdk.login.MzwApiFactory;
import com.weedong.mobile.WdCommplatform;

import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ChannelAdaptersBTest extends PlatformTestBase {

	/**
	 * \p{XDigit} also accepts upper-case hex digits.
	 */
	static final String HEX = "\\p{XDigit}{32}";

	static void reset(Class<?> sdk) {
		ReflectionHelpers.setStaticField(sdk, "instance", null);
	}

	@Test
	public void channel360() {
		reset(ChannelSdk.class);
		use("360");
		PlatformUtils.init("a", "b", "c");
		ChannelSdk s = ChannelSdk.getInstance();
		// The values are compared as one list so that a single failure shows all three.
		assertEquals(asList(Platform360.appId, Platform360.appKey, activity), asList(s.appId, s.appKey, s.context));
		PlatformUtils.login("", "", "");
		// Result 1 is dropped. Result 0 forwards the user id and session.
		s.loginListener.onLogin(1, "u0", "bad");
		logins();
		s.loginListener.onLogin(0, "u1", "s1");
		logins("nativeLogin(u1,,s1)");
		PlatformUtils.pay(6, "sid:7");
		ChannelOrder o = s.order;
		assertEquals(6, o.amount);
		assertEquals("sid:7", o.extra);
		assertTrue(o.orderId.matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}"));
		// A second pay with the same arguments must get a different order id.
		PlatformUtils.pay(6, "sid:7");
		assertNotEquals(o.orderId, s.order.orderId);
		PlatformUtils.userCenter();
		assertTrue(s.userCenterOpened);
	}

	@Test
	public void baoruan() {
		WdCommplatform.instance = null;
		LewanCpsSDK.instance = null;
		PlatformBR br = (PlatformBR) use("baoruan");
		PlatformUtils.init("a", "b", "c");
		WdCommplatform wd = WdCommplatform.getInstance();
		LewanCpsSDK lw = LewanCpsSDK.getInstance();
		// This adapter initialises two SDKs. The first gets app id "0" with PlatformBR.appKEY915,
		// and the second gets the adapter's own id and key on channel "100".
		assertEquals(asList("0", PlatformBR.appKEY915, activity), asList(wd.appInfo.appId, wd.appInfo.appKey, wd.appInfo.ctx));
		assertEquals(asList(br.appId, br.appKey, "100", activity), asList(lw.appId, lw.appKey, lw.channel, lw.activity));
		wd.account = "acc";
		wd.sessionId = "sess";
		PlatformUtils.login("", "", "");
		wd.loginListener.finishLoginProcess(1);
		logins();
		wd.loginListener.finishLoginProcess(0);
		logins("nativeLogin(acc,,sess)");
		PlatformUtils.pay(60, "sid:7");
		assertEquals(br.appId, lw.chargeAppId);
		// The charge order is the description with ':' turned into ',', then "||", 32 hex digits,
		// ";;" and the amount. For example, pay(60, "sid:7") gives "sid,7||<32 hex>;;60".
		assertTrue(lw.chargeOrder, lw.chargeOrder.matches("sid,7\\|\\|" + HEX + ";;60"));
		wdLogout(wd);
	}

	@Test
	public void huawei() throws Exception {
		reset(MicroKernelFramework.class);
		use("huawei");
		PlatformUtils.init("a", "b", "c");
		MicroKernelFramework fw = MicroKernelFramework.getInstance(activity);
		// Init starts the framework, checks the pay plugin, and loads the pay and ID plugins in
		// that order.
		assertTrue(fw.started);
		assertEquals("HuaweiPaySDK", fw.checkedPlugin);
		assertEquals(asList("HuaweiPaySDK", "hwIDOpenSDK"), fw.loadedPlugins);
		fw.loadedPlugins.clear();
		// The notifier is called off the main thread. false loads nothing, and true only posts the
		// load to the UI thread, so the plugin appears only after the main looper is idled.
		Thread t = new Thread(() -> {
			fw.notifier.onUpdate("HiAnalytics", false);
			fw.notifier.onUpdate("HiAnalytics", true);
		});
		t.start();
		t.join();
		assertTrue(fw.loadedPlugins.isEmpty());
		idle();
		assertEquals(asList("HiAnalytics"), fw.loadedPlugins);

		HwIDOpenSDKPlugin id = (HwIDOpenSDKPlugin) fw.getService("hwIDOpenSDK").get(0);
		id.accessToken = "tok";
		// With an access token already held, login sends it at once and sets no authorize handler.
		PlatformUtils.login("", "", "");
		assertNull(id.authorizeHandler);
		logins("nativeLogin(,,tok)");
		id.accessToken = null;
		PlatformUtils.login("", "", "");
		Bundle b = new Bundle();
		b.putString(OutReturn.ACCESS_TOKEN, "t2");
		// An authorize result counts only once SUCCESS is true in the bundle. Its token is then
		// stored and sent to native.
		id.authorizeHandler.onComplete(b);
		logins("nativeLogin(,,tok)");
		b.putBoolean(OutReturn.SUCCESS, true);
		id.authorizeHandler.onComplete(b);
		assertEquals("t2", id.accessToken);
		logins("nativeLogin(,,tok)", "nativeLogin(,,t2)");

		// "serverId:1,account:huawei_abc,zoneId:2" becomes "1-abc-2", with the account losing its
		// prefix, for both the request id and the product description. Amount 6 is written as
		// "6.00", and the product is 仙玉x60.
		PlatformUtils.pay(6, "serverId:1,account:huawei_abc,zoneId:2");
		Map<String, Object> p = ((HuaweiPayPlugin) fw.getService("HuaweiPayApk").get(0)).payInfo;
		assertEquals(asList("6.00", "仙玉x60", "1-abc-2", "1-abc-2"),
				asList(p.get("amount"), p.get("productName"), p.get("requestId"), p.get("productDesc")));
		// The signature covers the fields sorted by key and joined as key=value pairs with '&',
		// signed with the RSA key.
		assertEquals(Rsa.sign("amount=6.00&applicationID=" + PlatformHW.appId + "&productDesc=1-abc-2&productName=仙玉x60"
				+ "&requestId=1-abc-2&userID=" + PlatformHW.userId, PlatformHW.RSA_PRIVATE), p.get("sign"));
		PlatformUtils.userCenter();
		confirmLogout();
		assertTrue(id.loggedOut);
		assertRestarted();
	}

	@Test
	public void huaweiWithoutItsPayServiceLoginPayAndLogoutKeepTheAppUp() {
		reset(MicroKernelFramework.class);
		// The pay SDK's service is a plain Object. Login and pay still return with no nativeLogin,
		// and the logout path still relaunches the app.
		MicroKernelFramework.getInstance(activity).services.put("HuaweiPaySDK", asList(new Object()));
		use("huawei");
		PlatformUtils.init("a", "b", "c");
		PlatformUtils.login("", "", "");
		PlatformUtils.pay(6, "serverId:1,account:huawei_abc,zoneId:2");
		logins();
		PlatformUtils.userCenter();
		confirmLogout();
		assertRestarted();
	}

	@Test
	public void gfan() {
		GfanPay.instance = null;
		GfanUCenter.loginCallback = null;
		GfanUCenter.logoutRequested = false;
		use("gfan");
		PlatformUtils.init("a", "b", "c");
		GfanPay gp = GfanPay.instance;
		assertTrue(gp.inited);
		assertNotNull(gp.confirmCallback);
		PlatformUtils.login("", "", "");
		GfanUCenter.loginCallback.onError(1);
		logins();
		User u = new User();
		u.uid = "7";
		u.token = "tk";
		GfanUCenter.loginCallback.onSuccess(u, 1);
		logins("nativeLogin(7,,tk)");
		PlatformUtils.pay(6, "sid:7");
		// The order id is the description, "||" and hex digits, and the price is ten times the
		// amount, so 6 gives 60.
		assertTrue(gp.order.orderId.matches("sid:7\\|\\|" + HEX));
		assertEquals(60, gp.order.price);
		String d = "serverId:1,account:gfan_abcdef,zoneId:2";
		PlatformUtils.pay(6, d);
		// The id is held to 64 characters: the 39-character description plus "||" leaves room for
		// 23 hex digits.
		assertEquals(64, gp.order.orderId.length());
		assertTrue(gp.order.orderId.matches(d + "\\|\\|\\p{XDigit}{23}"));
		PlatformUtils.userCenter();
		confirmLogout();
		assertTrue(GfanUCenter.logoutRequested);
		assertRestarted();
	}

	@Test
	public void dl() {
		Downjoy.instance = null;
		use("dl");
		PlatformUtils.init("a", "b", "c");
		Downjoy dj = Downjoy.instance;
		// Init passes the merchant id, the app id, orientation "1" and the app key.
		assertEquals(asList(PlatformDL.merchantid, PlatformDL.appkeyid, "1", PlatformDL.appkey),
				asList(dj.merchantId, dj.appId, dj.orientation, dj.appKey));
		assertTrue(dj.iconAfterLogin);
		PlatformUtils.login("", "", "");
		// Neither error callback reaches native. Success passes dj_mid, dj_username and dj_token.
		dj.loginListener.onLoginError(new DownjoyError());
		dj.loginListener.onError(new Error("x"));
		logins();
		Bundle b = new Bundle();
		b.putString("dj_mid", "m");
		b.putString("dj_username", "n");
		b.putString("dj_token", "t");
		dj.loginListener.onLoginSuccess(b);
		logins("nativeLogin(m,n,t)");
		PlatformUtils.pay(6, "sid:7;a,b");
		assertEquals(6f, dj.payAmount, 0);
		// ';' and ',' in the description become '_', while ':' is kept, so "sid:7;a,b" gives
		// "sid:7_a_b".
		assertEquals(asList("仙玉x60", "sid:7_a_b"), asList(dj.payProductName, dj.payExtInfo));
		PlatformUtils.userCenter();
		assertNotNull(dj.memberCenterListener);
		// Pause, resume and destroy each reach the SDK. After the destroy, a further pause or
		// destroy reaches it no more.
		PlatformBase p = PlatformAndroid.sharePlatform();
		p.activityPause(activity);
		p.activityResume(activity);
		p.activityDestory(activity);
		assertEquals(asList(true, true, true), asList(dj.paused, dj.resumed, dj.destroyed));
		dj.destroyed = dj.paused = false;
		p.activityPause(activity);
		p.activityDestory(activity);
		assertFalse(dj.destroyed || dj.paused);
	}

	@Test
	public void mzw() {
		reset(MzwApiFactory.class);
		use("mzw");
		PlatformUtils.init("a", "b", "c");
		MzwApiFactory m = MzwApiFactory.getInstance();
		assertSame(activity, m.context);
		// Init also locks the activity to landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		m.user = new com.muzhiwan.lib.datainterface.domain.User();
		m.user.userid = "42";
		PlatformUtils.login("", "", "");
		m.loginCallback.onResult(0, "no");
		logins();
		// Result 0 is dropped. Result 1 logs in with the stored user's id and the result object's
		// text as the session.
		m.loginCallback.onResult(1, new StringBuilder("res"));
		logins("nativeLogin(42,,res)");
		PlatformUtils.pay(6, "sid:7");
		assertEquals(6, m.order.money);
		assertEquals(asList("仙玉x60", "sid:7"), asList(m.order.productname, m.order.extern));
		PlatformAndroid.sharePlatform().activityDestory(activity);
		assertTrue(m.destroyed);
		PlatformUtils.userCenter();
		confirmLogout();
		assertTrue(m.loggedOut);
		assertRestarted();
	}
}
