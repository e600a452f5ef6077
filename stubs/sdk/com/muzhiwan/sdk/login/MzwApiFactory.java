// Stand-in for the muzhiwan channel SDK (stubs/): keeps what the adapter hands it, never signs in or pays by itself.
package com.muzhiwan.sdk.login;

import android.app.Activity;
import android.content.Context;

import com.muzhiwan.lib.datainterface.domain.User;
import com.muzhiwan.sdk.pay.domain.Order;

public class MzwApiFactory {

	private static MzwApiFactory instance;

	public Context context;
	public MzwApiCallback initCallback;
	public MzwApiCallback loginCallback;
	public Order order;
	public MzwApiCallback payCallback;
	public boolean loggedOut;
	public boolean destroyed;
	public User user;

	public static MzwApiFactory getInstance() {
		if (instance == null) {
			instance = new MzwApiFactory();
		}
		return instance;
	}

	/**
	 * The two int arguments are ignored; only the context and callback are kept.
	 */
	public void init(Context context, int arg1, int arg2, MzwApiCallback callback) {
		this.context = context;
		initCallback = callback;
	}

	public void doLogin(Activity activity, MzwApiCallback callback) {
		loginCallback = callback;
	}

	public User getUser(Context context) {
		return user;
	}

	public void doPay(Activity activity, Order order, MzwApiCallback callback) {
		this.order = order;
		payCallback = callback;
	}

	public void doLogout(Context context) {
		loggedOut = true;
	}

	public void destroy(Context context) {
		destroyed = true;
	}
}
