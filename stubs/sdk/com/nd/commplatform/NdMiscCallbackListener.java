// Stand-in for the 91 channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.nd.commplatform;

public interface NdMiscCallbackListener {
	interface OnSwitchAccountListener { void onSwitchAccount(int code); }

	interface OnLoginProcessListener { void finishLoginProcess(int code); }
}
