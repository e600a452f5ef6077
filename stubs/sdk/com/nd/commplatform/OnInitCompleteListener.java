// Stand-in for the 91 channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	public boolean destroyed;

	protected abstract void onComplete(int code);

	public void destroy() { destroyed = true; }
}
