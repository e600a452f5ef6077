/*
 * Robolectric tests of the platform layer. They check which adapter a channel name selects, or the
 * manifest meta-data when the name is empty, and which native calls that choice records. They also
 * check that credentials reach the chosen adapter while only the account is printed, the answers
 * of the version, foreground and network queries, and that a logout runs on the GL view's thread.
 * Adapters come from the inherited use(), and native calls are read back through the inherited
 * calls().
 */
package com.evdalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PlatformUtilsTest extends PlatformTestBase {

	/**
	 * Reads the application meta-data Bundle from the package manager shadow's mutable package
	 * info. A key removed from it is seen by the next platform pick or flag read in the same test.
	 */
	private Bundle metaData() {
		return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
	}

	/**
	 * Clears the static platform field so the next use() picks an adapter again instead of
	 * returning the one already chosen. It also empties the recorded native calls, so each
	 * assertion sees only the calls of that pick.
	 */
	private PlatformBase reuse(String channel) {
		ReflectionHelpers.setStaticField(PlatformAndroid.class, "platform", null);
		calls().clear();
		return use(channel);
	}

	@Test
	public void theChannelNameOrTheManifestPicksTheAdapterOnce() {
		// An explicit channel picks PlatformUC, sharePlatform() returns that adapter, and the tag
		// passed to native is the channel exactly as given, in upper case.
		assertTrue(use("UC") instanceof PlatformUC);
		assertTrue(PlatformAndroid.sharePlatform() instanceof PlatformUC);
		assertEquals(Arrays.asList("nativeSetPlatform(UC)"), calls());

		// With an empty channel, the lowercase tag in the expected call shows where the choice
		// came from: the manifest value, which still maps to PlatformUC.
		assertTrue(reuse("") instanceof PlatformUC); // MHCQ_CHANNEL
		assertEquals(Arrays.asList("nativeSetPlatform(uc)"), calls());

		assertTrue(reuse("xm") instanceof PlatformXM);
		// The xm adapter sends a charge flag before the platform tag, and the list comparison is
		// order-sensitive.
		assertEquals(Arrays.asList("nativeShowCharge(true)", "nativeSetPlatform(xm)"), calls());

		// An unknown channel yields the fallback adapter: login fails both on the adapter and
		// through PlatformUtils, and the tag sent is 91wan.
		PlatformBase fallback = reuse("x");
		assertFalse(fallback.accountLogin("a", "b", "c"));
		assertFalse(PlatformUtils.login("a", "b", "c"));
		assertEquals(Arrays.asList("nativeSetPlatform(91wan)"), calls());

		// With neither a channel name nor an MHCQ_CHANNEL entry, the same 91wan fallback is
		// chosen.
		metaData().remove("MHCQ_CHANNEL");
		reuse("");
		assertEquals(Arrays.asList("nativeSetPlatform(91wan)"), calls());

		// Both flags are true while the manifest has their entries. Removing NEED_DOWNLOAD turns
		// isNeedDownload() false, so the flag is looked up on each call.
		assertTrue(PlatformAndroid.isNeedDownload());
		assertTrue(PlatformAndroid.isNeedShowBg());
		metaData().remove("NEED_DOWNLOAD");
		assertFalse(PlatformAndroid.isNeedDownload());
	}

	@Test
	public void accountPasswordAndSessionReachTheAdapterAndOnlyTheAccountIsPrinted() {
		// Redirects System.out while the three setters run and restores it in finally, so a
		// throwing setter cannot leave later tests writing into this buffer.
		PlatformBase adapter = use("nd");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			PlatformUtils.setAccount("player1");
			PlatformUtils.setPassword("secret-pw");
			PlatformUtils.setSession("session-42");
		} finally {
			System.setOut(out);
		}
		// Each value must land on the adapter chosen by use("nd"), yet only the account may appear
		// in the captured output.
		assertEquals("player1", adapter.account);
		assertEquals("secret-pw", adapter.password);
		assertEquals("session-42", adapter.session);
		assertTrue(printed.toString().contains("player1"));
		assertFalse(printed.toString().contains("secret-pw") || printed.toString().contains("session-42"));
	}

	@Test
	public void versionCodeForegroundAndNetworkAnswers() throws Exception {
		// The expected 3 must match the versionCode of the package the tests run under.
		assertEquals(3, PlatformUtils.getVersionCode());

		// isAppOnForeground() is checked against one shadowed process object that is edited in
		// place. It is true only for a process named exactly as the package with FOREGROUND
		// importance; VISIBLE, or a ":remote" process of the same package, gives false.
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		assertTrue(PlatformUtils.isAppOnForeground());
		process.importance = RunningAppProcessInfo.IMPORTANCE_VISIBLE;
		assertFalse(PlatformUtils.isAppOnForeground());
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		process.processName = activity.getPackageName() + ":remote";
		assertFalse(PlatformUtils.isAppOnForeground());

		// These are the answers expected from Robolectric's default environment: status 0 and no
		// carrier name.
		assertEquals(0, PlatformUtils.getNetStatus());
		assertEquals("", PlatformUtils.getNetCarrier());
	}

	@Test
	public void logoutIsQueuedOnTheGlViewAndDroppedWithoutOne() throws Exception {
		// With no GL view instance the logout is dropped, so no native call is recorded.
		ReflectionHelpers.setStaticField(Cocos2dxGLSurfaceView.class, "instance", null);
		PlatformUtils.loginOutInOpenGL();
		assertEquals(Collections.emptyList(), calls());

		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(activity);
		PlatformUtils.loginOutInOpenGL();
		// Waiting on an empty task submitted after the logout relies on the GL thread running
		// tasks in submission order, so the logout has run before calls() is read.
		view.glThread.submit(() -> { }).get();
		assertEquals(Arrays.asList("nativeLoginout()"), calls());
	}
}
