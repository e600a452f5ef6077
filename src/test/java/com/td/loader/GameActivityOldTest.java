/*
 * Robolectric tests of GameActivityOld, the host activity that builds the game screen class held
 * in Constants.gameActivity and forwards its lifecycle, menu, touch, trackball, key and
 * configuration events to it. GameActivityBase records each forwarded call, so the test compares
 * one ordered list. Two further cases cover a class that cannot be built, which must finish the
 * activity, and the back key, which must ask through a dialog whose cancel keeps the game.
 */
package com.td.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.td.loader.vc.Constants;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityOldTest {

	/**
	 * Builds a key-down event for the code. It is also passed to onKeyUp, and the forwarded call
	 * records only the code.
	 */
	private static KeyEvent key(int code) {
		return new KeyEvent(KeyEvent.ACTION_DOWN, code);
	}

	@Test
	public void loadsTheGameByNameAndForwardsTheScreensEvents() {
		// With gameActivity null, the activity still builds GameActivity and stores that class
		// back in Constants.
		Constants.gameActivity = null;
		ActivityController<GameActivityOld> controller = Robolectric.buildActivity(GameActivityOld.class).setup();
		GameActivityOld activity = controller.get();
		assertEquals(GameActivity.class, Constants.gameActivity);
		// sInstance holds the built game object, and its onCreate put a Cocos2dxGLSurfaceView in
		// as content.
		GameActivity game = (GameActivity) GameActivityOld.sInstance;
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);

		MotionEvent touch = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu()));
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem()));
		activity.onOptionsMenuClosed(new RoboMenu());
		assertTrue(activity.onTouchEvent(touch));
		assertTrue(activity.onTrackballEvent(touch));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, key(KeyEvent.KEYCODE_A)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, key(KeyEvent.KEYCODE_A)));
		// Volume-up and menu key-downs are sent but are absent from the expected list, so neither
		// reaches the game.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.KEYCODE_VOLUME_UP));
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, key(KeyEvent.KEYCODE_MENU));
		activity.onConfigurationChanged(new Configuration());
		// Drives the rest of the lifecycle so pause, stop and destroy are forwarded; create and
		// resume already came from setup().
		controller.pause().stop().destroy();

		// In this list, 29 is KeyEvent.KEYCODE_A.
		assertEquals(Arrays.asList("onCreate", "onResume", "onCreateOptionsMenu", "onOptionsItemSelected",
				"onOptionsMenuClosed", "onTouchEvent", "onTrackballEvent", "onKeyDown 29", "onKeyUp 29",
				"onConfigurationChanged", "onPause", "onStop", "onDestroy"), game.calls);
	}

	@Test
	public void aGameClassThatCannotBeBuiltClosesTheScreen() {
		// Object.class is not a game screen class; the activity must finish rather than stay open.
		Constants.gameActivity = Object.class;
		assertTrue(Robolectric.buildActivity(GameActivityOld.class).setup().get().isFinishing());
	}

	@Test
	public void theBackKeyAsksBeforeLeavingAndCancelKeepsTheGame() {
		Constants.gameActivity = GameActivity.class;
		GameActivityOld activity = Robolectric.buildActivity(GameActivityOld.class).setup().get();
		// Back is consumed, returning true, and opens a confirmation dialog instead of leaving.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Clicking the negative button and idling the looper dismisses the dialog, and the
		// activity does not finish.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
