// Stand-in for the 360 channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.channel360.sdk;

import android.app.Activity;
import android.content.Context;

public class ChannelSdk {

	private static ChannelSdk instance;

	public Context context;
	public String appId;
	public String appKey;
	public ChannelLoginListener loginListener;
	public ChannelOrder order;
	public boolean userCenterOpened;

	public static ChannelSdk getInstance() {
		if (instance == null) {
			instance = new ChannelSdk();
		}
		return instance;
	}

	public void init(Context context, String appId, String appKey) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
	}

	public void login(Activity activity, ChannelLoginListener listener) {
		loginListener = listener;
	}

	public void pay(Activity activity, ChannelOrder order) {
		this.order = order;
	}

	public void openUserCenter(Activity activity) {
		userCenterOpened = true;
	}
}
