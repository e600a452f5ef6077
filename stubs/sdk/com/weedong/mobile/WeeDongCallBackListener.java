// Stand-in for the WeeDong channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.weedong.mobile;

public interface WeeDongCallBackListener {
	interface OnLoginProcessListener { void finishLoginProcess(int code); }

	interface OnPayProcessListener { void finishPayProcess(int code); }

	interface OnCallbackListener { void callback(int code); }
}
