// Stand-in for the Downjoy channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onLoginSuccess(Bundle values) {}

	public void onLoginError(DownjoyError error) {}

	public void onError(Error error) {}

	public void onPaymentSuccess(String orderSerial) {}

	public void onPaymentError(DownjoyError error, String orderId) {}
}
