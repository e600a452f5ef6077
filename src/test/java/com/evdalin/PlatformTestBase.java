package com.evdalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.td.host.ShadowPlatformUtils;
import com.weedong.mobile.WdCommplatform;
import com.td.loader.GameLoaderActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The game's screen as the bridge sees it, with the adapter chosen anew for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {

	protected Activity activity;

	@Before
	public void setUpPlatform() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils.actionActivity = activity;
		ReflectionHelpers.setStaticField(PlatformAndroid.class, "platform", null);
		ShadowPlatformUtils.calls.clear();
	}

	/** Picks the channel as the game's native code does, and returns the adapter it fixed. */
	protected static PlatformBase use(String channel) {
		PlatformUtils.setPlatform(channel);
		return PlatformAndroid.sharePlatform();
	}

	/** What the native side has been handed, as "name(arg,arg)". */
	protected static List<String> calls() {
		return ShadowPlatformUtils.calls;
	}

	/** The nativeLogin calls so far are exactly these. */
	protected static void logins(String... want) {
		assertEquals(Arrays.asList(want), calls().stream().filter(c -> c.startsWith("nativeLogin(")).toList());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers 确定 to userCenter's 是否注销当前账号? dialog. */
	protected static void confirmLogout() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否注销当前账号?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The WD SDK's user centre: a failed logout keeps the game, a done one restarts it. */
	protected void wdLogout(WdCommplatform wd) {
		PlatformUtils.userCenter();
		confirmLogout();
		wd.logoutListener.callback(1);
		assertFalse(activity.isFinishing());
		wd.logoutListener.callback(0);
		assertRestarted();
	}

	/** The app was relaunched through its launch intent and this screen closed. */
	protected void assertRestarted() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameLoaderActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
