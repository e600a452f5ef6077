// Stand-in for the Xiaomi SDK's game kinds (stubs/).
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
	online
}
