package com.evdalin;

import com.channel360.sdk.ChannelLoginListener;
import com.channel360.sdk.ChannelOrder;
import com.channel360.sdk.ChannelSdk;

import java.util.UUID;

/**
 * Adapter over the 360 channel's ChannelSdk. Calls are posted to the UI thread.
 */
public class Platform360 extends PlatformBase {

	public static final String appId = "YOUR_APP_ID";
	public static final String appKey = "YOUR_APP_KEY";

	public Platform360()
	{
		PlatformUtils.nativeShowCharge("true");
	}

	@Override
	public void ensureInit(String AppId, String AppKey, String AppHost) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ChannelSdk.getInstance().init(Utils.getActivity(), appId, appKey);
			}
		});
	}

	@Override
	public boolean accountLogin(String account, String password, String code) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ChannelSdk.getInstance().login(Utils.getActivity(), new ChannelLoginListener() {
					public void onLogin(int code, String userId, String session) {
						// Only a successful sign-in reaches native. Failures are dropped.
						if (code == ChannelLoginListener.SUCCESS) {
							PlatformUtils.nativeLogin(userId, "", session);
						}
					}
				});
			}
		});

		return false;
	}

	@Override
	public void pay(final int chargeNum, final String description) {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A new random UUID is the order id on every call; the description travels as
				// the order's extra.
				String orderId = UUID.randomUUID().toString();
				ChannelSdk.getInstance().pay(Utils.getActivity(), new ChannelOrder(orderId, chargeNum, description));
			}
		});
	}

	@Override
	public void userCenter() {
		Utils.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ChannelSdk.getInstance().openUserCenter(Utils.getActivity());
			}
		});
	}
}
