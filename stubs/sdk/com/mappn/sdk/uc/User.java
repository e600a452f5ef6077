// Stand-in for the GFAN (mappn) channel SDK (stubs/): keeps what the adapter hands it, never signs in, pays or logs out by itself.
package com.mappn.sdk.uc;

public class User {
	public String uid, token;

	public String getUid() { return uid; }

	public String getToken() { return token; }
}
