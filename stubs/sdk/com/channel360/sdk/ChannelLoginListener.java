// Stand-in for the 360 channel SDK's login callback (stubs/): code SUCCESS carries the signed-in user id and session.
package com.channel360.sdk;

public interface ChannelLoginListener {

	int SUCCESS = 0;

	void onLogin(int code, String userId, String session);
}
