// Stand-in for the Anzhi channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.anzhi.usercenter.sdk;

import com.anzhi.usercenter.sdk.item.CPInfo;

public interface AnzhiCallback {
	void onCallback(CPInfo cpInfo, String result);
}
