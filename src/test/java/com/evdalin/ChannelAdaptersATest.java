/*
 * Robolectric tests for several channel adapters. Each test selects its channel with use(), drives
 * init, login, pay and userCenter through PlatformUtils, and then reads back what the SDK object
 * recorded and which nativeLogin calls reached native. Where a test nulls a static instance first,
 * it gets an SDK object that holds no state from another test.
 */
package com.evdalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import cn.uc.gamesdk.UCGameSDK;
import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.wandoujia.login.AccountHelper;
import com.wandoujia.paydef.User;
import com.wandoujia.paysdk.PayConfig;
import com.wandoujia.paysdkimpl.WandouPayImpl;
import com.weedong.mobile.WdCommplatform;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChannelAdaptersATest extends PlatformTestBase {

	/**
	 * Order ids of 32 lower-case hex digits; the xm test expects the dashed 8-4-4-4-12 shape
	 * instead.
	 */
	static final String HEX32 = "[0-9a-f]{32}";

	/**
	 * Used by tests that only need init and login to have run, so that the SDK's listeners are
	 * registered before they are called directly.
	 */
	static void drive() {
		PlatformUtils.init("i", "k", "h");
		PlatformUtils.login("a", "p", "c");
	}

	/**
	 * After a callback has finished the activity, a new one is set up, so a later assertRestarted
	 * checks a screen that is not already closing.
	 */
	void fresh() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.actionActivity = activity;
	}

	@Test
	public void nd() {
		NdCommplatform.instance = null;
		var nd = NdCommplatform.getInstance();
		var p = use("nd");
		PlatformUtils.init("i", "k", "h");
		assertSame(activity, nd.appInfo.ctx);
		assertEquals(Platform91.appID_91Bean, nd.appInfo.appId);
		assertEquals(Platform91.appKEY_91Bean, nd.appInfo.appKey);
		var il = nd.initListener;
		var tb = NdToolBar.created;
		assertTrue(tb.shown);
		// The init listener is nulled before login, so the check that follows proves that login
		// does not run init again.
		nd.initListener = null;
		nd.loginUin = "u1";
		nd.sessionId = "s1";
		PlatformUtils.login("a", "p", "c");
		assertNull(nd.initListener);
		// A non-zero result must not reach native. Result 0 sends the SDK's uin and session with
		// an empty middle argument.
		nd.loginListener.finishLoginProcess(-12);
		logins();
		nd.loginListener.finishLoginProcess(0);
		logins("nativeLogin(u1,,s1)");
		PlatformUtils.pay(60, "d");
		assertTrue(nd.payOrderSerial.matches(HEX32));
		assertEquals(60, nd.payAmount);
		assertEquals("d", nd.payDescription);
		nd.appCenterEntered = false;
		PlatformUtils.userCenter();
		assertTrue(nd.appCenterEntered);

		// Lists the app's own process as foreground. With that list, stop followed by resume must
		// register no pause listener. With an empty list the app counts as backgrounded and the
		// pair must register one.
		var am = shadowOf((ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
		var fg = new RunningAppProcessInfo(activity.getApplicationContext().getPackageName(), 1, null);
		fg.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		am.setProcesses(List.of(fg));
		nd.pauseListener = null;
		p.activityStop(activity);
		p.activityResume(activity);
		assertNull(nd.pauseListener);
		am.setProcesses(List.of());
		p.activityStop(activity);
		p.activityResume(activity);
		assertNotNull(nd.pauseListener);
		// A resume with no stop before it registers nothing, so the listener depends on the stop
		// having seen the app in the background.
		nd.pauseListener = null;
		p.activityResume(activity);
		assertNull(nd.pauseListener);

		// Destroy releases the init listener and recycles the toolbar created at init.
		p.activityDestory(activity);
		assertTrue(il.destroyed);
		assertTrue(tb.recycled);
		// A switch-account result of -1 keeps the game running. The adapter handles the exit
		// itself, and the SDK's exit completion finishes the activity.
		nd.switchAccountListener.onSwitchAccount(-1);
		assertFalse(activity.isFinishing());
		assertTrue(p.activityExist());
		nd.exitListener.onComplete();
		assertTrue(activity.isFinishing());
		fresh();
		// A switch-account result of -50 relaunches the app.
		nd.switchAccountListener.onSwitchAccount(-50);
		assertRestarted();
	}

	@Test
	public void wd915() {
		WdCommplatform.instance = null;
		var wd = WdCommplatform.getInstance();
		use("915");
		wd.account = "a9";
		wd.sessionId = "s9";
		drive();
		assertSame(activity, wd.appInfo.ctx);
		// The adapter's numeric app id reaches the SDK in string form.
		assertEquals(String.valueOf(Platform915.appID), wd.appInfo.appId);
		assertEquals(Platform915.appKEY, wd.appInfo.appKey);
		// An update result of 1 keeps the game, and -204 finishes the activity, hence fresh()
		// before the login checks.
		wd.updateListener.callback(1);
		assertFalse(activity.isFinishing());
		wd.updateListener.callback(-204);
		assertTrue(activity.isFinishing());
		fresh();
		wd.loginListener.finishLoginProcess(1);
		logins();
		wd.loginListener.finishLoginProcess(0);
		logins("nativeLogin(a9,,s9)");
		// "sid:7,role:3" yields server id 7 and no toast. A description without that shape, such
		// as "abc", gives an empty server id and a toast, and the order still goes out with the
		// raw description.
		PlatformUtils.pay(30, "sid:7,role:3");
		assertTrue(wd.payOrderId.matches(HEX32));
		assertEquals(30, wd.payAmount);
		assertEquals("sid:7,role:3", wd.payDescription);
		assertEquals("7", wd.payServerId);
		assertNull(ShadowToast.getTextOfLatestToast());
		PlatformUtils.pay(30, "abc");
		assertEquals("", wd.payServerId);
		assertEquals("abc", wd.payDescription);
		assertEquals("参数不完整", ShadowToast.getTextOfLatestToast());
		wdLogout(wd);
	}

	@Test
	public void uc() {
		var uc = UCGameSDK.defaultSDK();
		// This SDK object is shared between tests and is not replaced, so its listeners and flags
		// are cleared by hand.
		uc.logoutNotifyListener = uc.initListener = uc.loginListener = uc.userCenterListener = null;
		uc.exited = uc.loggedOut = uc.floatButtonShown = uc.floatButtonDestroyed = false;
		uc.sid = "sid1";
		// Set before use() so that init copies them into the SDK's game parameters. They are
		// zeroed again at the end so that later tests do not inherit them.
		PlatformUC.cpId = 11;
		PlatformUC.gameId = 22;
		PlatformUC.serverId = 33;
		var p = use("uc");
		PlatformUtils.init("i", "k", "h");
		var notify = uc.logoutNotifyListener;
		assertNotNull(notify);
		assertSame(activity, uc.context);
		assertEquals(11, uc.gameParamInfo.cpId);
		assertEquals(22, uc.gameParamInfo.gameId);
		assertEquals(33, uc.gameParamInfo.serverId);
		var init = uc.initListener;
		// Init result 0 goes straight on to login. Result -100 runs init again, which shows up as
		// a new init listener.
		init.callback(0, "");
		assertNotNull(uc.loginListener);
		uc.initListener = null;
		init.callback(-100, "");
		assertNotNull(uc.initListener);

		uc.loginListener = null;
		PlatformUtils.login("a", "p", "c");
		// The float button appears only after a successful login, and native then gets only the
		// session, with both user fields empty.
		uc.loginListener.callback(-1, "");
		logins();
		assertFalse(uc.floatButtonShown);
		uc.loginListener.callback(0, "");
		assertTrue(uc.floatButtonShown);
		logins("nativeLogin(,,sid1)");

		PlatformUtils.pay(6, "ex");
		assertEquals(6, uc.paymentInfo.amount);
		assertEquals("ex", uc.paymentInfo.customInfo);
		// The server id comes from PlatformUC.serverId, not from the pay description.
		assertEquals(33, uc.paymentInfo.serverId);

		PlatformUtils.userCenter();
		uc.loginListener = null;
		// A user-centre result of -11 reopens login.
		uc.userCenterListener.callback(-11, "");
		assertNotNull(uc.loginListener);

		// Both destroy and platformExit end in the SDK's exit.
		p.activityDestory(activity);
		assertTrue(uc.exited);
		uc.exited = false;
		p.platformExit();
		assertTrue(uc.exited);

		// Logout notifications: -10 reruns init, -11 reopens login, -2 logs out but keeps the
		// game, and 0 removes the float button and relaunches the app.
		uc.initListener = null;
		notify.callback(-10, "");
		assertNotNull(uc.initListener);
		uc.loginListener = null;
		notify.callback(-11, "");
		assertNotNull(uc.loginListener);
		notify.callback(-2, "");
		assertTrue(uc.loggedOut);
		assertFalse(activity.isFinishing());
		notify.callback(0, "");
		assertTrue(uc.floatButtonDestroyed);
		assertRestarted();
		PlatformUC.cpId = PlatformUC.gameId = PlatformUC.serverId = 0;
	}

	@Test
	public void xm() {
		var mi = MiCommplatform.getInstance();
		use("xm");
		// Merely constructing this adapter tells native that charging is available.
		assertTrue(calls().contains("nativeShowCharge(true)"));
		drive();
		assertSame(activity, mi.context);
		assertEquals(PlatformXM.appId, mi.appInfo.appId);
		assertEquals(PlatformXM.appKey, mi.appInfo.appKey);
		assertEquals(MiGameType.online, mi.appInfo.appType);
		var acc = new MiAccountInfo();
		acc.uid = 42;
		acc.sessionId = "s4";
		mi.loginListener.finishLoginProcess(-1, acc);
		logins();
		mi.loginListener.finishLoginProcess(0, acc);
		logins("nativeLogin(42,,s4)");
		PlatformUtils.pay(10, "d");
		assertTrue(mi.buyInfo.cpOrderId.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
		assertEquals(10, mi.buyInfo.miBi);
		assertEquals("d", mi.buyInfo.cpUserInfo);
		// userCenter starts the SDK's entrance activity only when canOpenEntrancePage is true;
		// otherwise no activity is started.
		mi.canOpenEntrancePage = false;
		PlatformUtils.userCenter();
		assertNull(shadowOf(activity).getNextStartedActivity());
		mi.canOpenEntrancePage = true;
		PlatformUtils.userCenter();
		assertEquals("com.xiaomi.sdk.window.SHOW_ACTIVITY", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void wdj() {
		var p = (PlatformWdj) use("wdj");
		assertTrue(calls().contains("nativeShowCharge(true)"));
		AccountHelper.loginCallBack = null;
		AccountHelper.loggedOut = false;
		drive();
		assertSame(activity, PayConfig.context);
		assertEquals(p.appkey_id, PayConfig.appKeyId);
		assertEquals(p.secretkey, PayConfig.secretKey);
		var u = new User();
		u.uid = 7;
		u.token = "t7";
		AccountHelper.loginCallBack.onError(1, "x");
		logins();
		AccountHelper.loginCallBack.onSuccess(u, 0);
		logins("nativeLogin(7,,t7)");
		// The order body shows ten times the amount, so 6 gives "60仙玉" and 10000 gives "100000仙".
		// The order amount is a hundred times the amount: 10000 gives 1000000.
		PlatformUtils.pay(6, "o1");
		assertEquals("60仙玉", WandouPayImpl.order.body);
		PlatformUtils.pay(10000, "o2");
		var o = WandouPayImpl.order;
		assertEquals("100000仙", o.body);
		assertEquals(1000000L, o.amount);
		assertEquals("莽荒传奇", o.name);
		assertEquals("o2", o.out_trade_no);
		PlatformUtils.userCenter();
		// Confirming the logout dialog logs the account out and relaunches the app.
		confirmLogout();
		assertTrue(AccountHelper.loggedOut);
		assertRestarted();
	}

	@Test
	public void anzhi() {
		AnzhiUserCenter.instance = null;
		var az = AnzhiUserCenter.getInstance();
		PlatformAnZhi.isEnterUserCenter = false;
		var p = (PlatformAnZhi) use("anzhi");
		drive();
		assertEquals(p.appkey_id, az.cpInfo.appKey);
		assertEquals(p.secretkey, az.cpInfo.secret);
		assertEquals("AnZhi", az.cpInfo.channel);
		assertEquals("莽荒传奇", az.cpInfo.gameName);
		assertTrue(az.loginOpened);
		// Sends the SDK callback a JSON reply with the given callback_key and code. Its uid,
		// code_desc and sid become nativeLogin's three arguments.
		java.util.function.BiConsumer<String, Integer> cb = (k, c) -> az.callback.onCallback(az.cpInfo,
				"{\"callback_key\":\"" + k + "\",\"code\":" + c + ",\"uid\":\"u9\",\"code_desc\":\"ok\",\"sid\":\"s9\"}");
		// Code 500 is dropped and 200 logs in.
		cb.accept("key_login", 500);
		logins();
		cb.accept("key_login", 200);
		logins("nativeLogin(u9,ok,s9)");
		PlatformUtils.pay(10, "d");
		assertEquals("d", az.payDescription);
		assertEquals("仙玉支付", az.payTitle);
		// userCenter reopens login. Once a uid is known, a 200 also opens the user-info view and
		// still logs in, and each later 200 logs in once more.
		az.loginOpened = false;
		PlatformUtils.userCenter();
		assertTrue(az.loginOpened);
		assertFalse(az.userInfoViewed);
		az.userInfo.uid = "u9";
		cb.accept("key_login", 200);
		assertTrue(az.userInfoViewed);
		logins("nativeLogin(u9,ok,s9)");
		cb.accept("key_login", 200);
		logins("nativeLogin(u9,ok,s9)", "nativeLogin(u9,ok,s9)");
		// a user-center login left unfinished does not take over the next sign-in
		az.userInfo.uid = null;
		PlatformUtils.userCenter();
		PlatformUtils.login("", "", "");
		cb.accept("key_login", 200);
		logins("nativeLogin(u9,ok,s9)", "nativeLogin(u9,ok,s9)", "nativeLogin(u9,ok,s9)");
		assertFalse(activity.isFinishing());
		// A key_logout callback relaunches the app.
		cb.accept("key_logout", 0);
		assertRestarted();
	}

	@Test
	public void duoku() {
		DkPlatform.instance = null;
		var dk = DkPlatform.getInstance();
		use("duoku");
		assertTrue(calls().contains("nativeShowCharge(true)"));
		drive();
		assertSame(activity, dk.activity);
		assertEquals(PlatformDK.appkeyid, dk.settings.mAppid);
		assertEquals(PlatformDK.appkey, dk.settings.mAppkey);
		assertEquals(PlatformDK.secretkey, dk.settings.mApp_secret);
		assertEquals(DkPlatformSettings.GameCategory.ONLINE_Game, dk.settings.gameCategory);
		dk.baseInfo.uid = "d1";
		dk.baseInfo.sessionId = "ds";
		// Result 1106 shows a toast and sends nothing to native. Result 1021 passes the uid and
		// session on.
		dk.loginListener.onLoginProcess(1106);
		logins();
		assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
		dk.loginListener.onLoginProcess(1021);
		logins("nativeLogin(d1,,ds)");
		PlatformUtils.pay(10, "m");
		assertEquals(10, dk.payAmount);
		// The product name is 仙玉x followed by ten times the amount, so 10 gives x100.
		assertEquals("仙玉x100", dk.payProductName);
		assertTrue(dk.payOrderId.matches(HEX32));
		assertEquals("m", dk.payDescription);
		PlatformUtils.userCenter();
		assertTrue(dk.accountManagerOpened);
		// The SDK's logout callback relaunches the app.
		dk.logoutListener.onUserLogout();
		assertRestarted();
	}
}
