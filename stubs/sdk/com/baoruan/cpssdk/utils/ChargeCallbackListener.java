// Stand-in for the Baoruan (Lewan CPS) channel SDK (stubs/): keeps what the adapter hands it, never pays by itself.
package com.baoruan.cpssdk.utils;

public interface ChargeCallbackListener {
	void onExit();
}
