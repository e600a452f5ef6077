package com.td.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdalin.Utils;
import com.td.loader.vc.CheckSoThread;
import com.td.loader.vc.Constants;
import com.td.loader.vc.ProgressView;

/**
 * The launcher: shows the loading screen while a CheckSoThread brings the game library up to
 * date and loads it, then opens the game screen.
 */
public class GameLoaderActivity extends Activity {

	private ProgressView view;
	private CheckSoThread checkThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.context = this;
		Utils.actionActivity = this;

		view = new ProgressView(this);
		view.activity = this;
		setContentView(view);

		checkThread = new CheckSoThread(view);
		checkThread.running = true;
		checkThread.start();
	}

	@Override
	protected void onDestroy() {
		checkThread.running = false;
		super.onDestroy();
	}

	/** Called by the loader thread once the library is loaded. */
	public void enterGame() {
		runOnUiThread(new Runnable() {
			public void run() {
				startActivity(new Intent(GameLoaderActivity.this, GameActivityOld.class));
				finish();
			}
		});
	}
}
