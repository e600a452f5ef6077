// Stand-in for the muzhiwan SDK's signed-in user (stubs/): a test sets userid.
package com.muzhiwan.lib.datainterface.domain;

public class User {

	public String userid;

	public String getUserid() {
		return userid;
	}
}
