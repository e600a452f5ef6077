// Stand-in for the Wandoujia SDK's order (stubs/): keeps what it is built with; status(s) tells whether a test set that status.
package com.wandoujia.paydef;

public class WandouOrder {

	public final String name;
	public final String body;
	public final long amount;
	public String out_trade_no;
	public long status;

	public WandouOrder(String name, String body, long amount) {
		this.name = name;
		this.body = body;
		this.amount = amount;
	}

	public boolean status(long status) {
		return this.status == status;
	}
}
