// Stand-in for the 360 channel SDK's order (stubs/): keeps what it is built with.
package com.channel360.sdk;

public class ChannelOrder {

	public final String orderId;
	public final int amount;
	public final String extra;

	public ChannelOrder(String orderId, int amount, String extra) {
		this.orderId = orderId;
		this.amount = amount;
		this.extra = extra;
	}
}
