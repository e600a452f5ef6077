// Stand-in for the GFAN (mappn) channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.mappn.sdk.pay;

import com.mappn.sdk.pay.model.Order;

public interface GfanConfirmOrderCallback {
	void onNotExist();

	void onExist(Order order);
}
