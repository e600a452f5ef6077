// Stand-in for the game's screen base class, shipped in the game's package (stubs/): GameActivityOld forwards
// the host activity's events to these methods; each call is recorded and input events answer that they were handled.
package com.td.loader;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivityBase {

	public final Activity host;
	public final List<String> calls = new ArrayList<String>();

	protected GameActivityBase(Activity host) {
		this.host = host;
	}

	private boolean on(String call) {
		calls.add(call);
		return true;
	}

	public void onCreate(Bundle savedInstanceState) {
		on("onCreate");
		host.setContentView(new Cocos2dxGLSurfaceView(host));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return on("onCreateOptionsMenu");
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return on("onOptionsItemSelected");
	}

	public void onOptionsMenuClosed(Menu menu) {
		on("onOptionsMenuClosed");
	}

	public void onPause() {
		on("onPause");
	}

	public void onResume() {
		on("onResume");
	}

	public void onStop() {
		on("onStop");
	}

	public void onDestroy() {
		on("onDestroy");
	}

	public boolean onTouchEvent(MotionEvent event) {
		return on("onTouchEvent");
	}

	public boolean onTrackballEvent(MotionEvent event) {
		return on("onTrackballEvent");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return on("onKeyDown " + keyCode);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return on("onKeyUp " + keyCode);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		on("onConfigurationChanged");
	}
}
