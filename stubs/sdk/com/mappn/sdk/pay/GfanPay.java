// Stand-in for the GFAN (mappn) channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.mappn.sdk.pay;

import android.content.Context;
import com.mappn.sdk.pay.model.Order;

public class GfanPay {
	public static GfanPay instance;
	public Context context;
	public boolean inited;
	public GfanConfirmOrderCallback confirmCallback;
	public Order order;
	public GfanPayCallback payCallback;

	public static GfanPay getInstance(Context c) {
		if (instance == null) instance = new GfanPay();
		instance.context = c;
		return instance;
	}

	public void init() { inited = true; }

	public void confirmPay(GfanConfirmOrderCallback c) { confirmCallback = c; }

	public void pay(Order o, GfanPayCallback c) { order = o; payCallback = c; }
}
