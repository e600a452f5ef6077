// Stand-in for the GFAN (mappn) channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.mappn.sdk.pay;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

public interface GfanPayCallback {
	void onError(User user);

	void onSuccess(User user, Order order);
}
