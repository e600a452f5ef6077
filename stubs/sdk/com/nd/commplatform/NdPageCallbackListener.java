// Stand-in for the 91 channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.nd.commplatform;

import android.app.Activity;

public interface NdPageCallbackListener {
	abstract class OnExitCompleteListener {
		public final Activity activity;
		public OnExitCompleteListener(Activity a) { activity = a; }
		public abstract void onComplete();
	}

	abstract class OnPauseCompleteListener {
		public final Activity activity;
		public OnPauseCompleteListener(Activity a) { activity = a; }
		public abstract void onComplete();
	}
}
