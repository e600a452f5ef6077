// Stand-in for the Downjoy channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.downjoy;

public class DownjoyError {
	public int mErrorCode;
	public String mErrorMessage;

	public int getMErrorCode() { return mErrorCode; }

	public String getMErrorMessage() { return mErrorMessage; }
}
