// Stand-in for the muzhiwan SDK's order (stubs/): keeps what its setters get.
package com.muzhiwan.sdk.pay.domain;

public class Order {

	public String accountname;
	public String productdesc;
	public String productid;
	public String productname;
	public String extern;
	public int money;

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setExtern(String extern) {
		this.extern = extern;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
