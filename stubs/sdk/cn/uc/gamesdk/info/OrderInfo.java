// Stand-in for the UC SDK's paid order (stubs/): a test fills it and hands it to the kept pay listener.
package cn.uc.gamesdk.info;

public class OrderInfo {

	public String orderId;
	public float orderAmount;
	public int payWay;
	public String payWayName;

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
