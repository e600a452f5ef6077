// Stand-in for the Wandoujia SDK's signed-in user (stubs/): a test sets uid and token.
package com.wandoujia.paydef;

public class User {

	public long uid;
	public String token;

	public long getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
