// Stand-in for the GFAN (mappn) channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.mappn.sdk.uc;

import java.io.Serializable;

public interface GfanUCCallback extends Serializable {
	void onSuccess(User user, int gfanClientVersion);

	void onError(int gfanClientVersion);
}
