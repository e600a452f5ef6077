// Stand-in for the 91 channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.nd.commplatform.gc.widget;

import android.app.Activity;

public class NdToolBar {
	public static NdToolBar created;
	public Activity activity;
	public int place;
	public boolean shown, recycled;

	public static NdToolBar create(Activity a, int p) {
		created = new NdToolBar();
		created.activity = a;
		created.place = p;
		return created;
	}

	public void show() { shown = true; }

	public void recycle() { recycled = true; }
}
