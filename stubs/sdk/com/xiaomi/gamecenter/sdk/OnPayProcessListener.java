// Stand-in for the Xiaomi SDK's pay callback (stubs/).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

	void finishPayProcess(int code);
}
