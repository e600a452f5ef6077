// Stand-in for the UC SDK's payment request (stubs/): keeps what its setters get.
package cn.uc.gamesdk.info;

public class PaymentInfo {

	public String customInfo;
	public int amount;
	public int serverId;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
