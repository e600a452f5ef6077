// Stand-in for the game's screen class, which the loader loads by this name from the game's package (stubs/).
package com.td.loader;

import android.app.Activity;

public class GameActivity extends GameActivityBase {

	public GameActivity(Activity host) {
		super(host);
	}
}
