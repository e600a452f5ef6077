// Stand-in for the GFAN (mappn) channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.mappn.sdk.pay.model;

public class Order {
	public String name, description, orderId;
	public int price;

	public Order(String name, String description, int price, String orderId) {
		this.name = name;
		this.description = description;
		this.price = price;
		this.orderId = orderId;
	}
}
