// Stand-in for the Duoku channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.duoku.platform;

public interface DkProCallbackListener {
	interface OnUserLogoutLister { void onUserLogout(); }

	interface OnLoginProcessListener { void onLoginProcess(int resultCode); }
}
