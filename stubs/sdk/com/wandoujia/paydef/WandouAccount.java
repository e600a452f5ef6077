// Stand-in for the Wandoujia SDK's account interface (stubs/).
package com.wandoujia.paydef;

import android.app.Activity;

public interface WandouAccount {

	void doLogin(Activity activity, LoginCallBack callBack);

	void doLogout(Activity activity, LoginCallBack callBack);
}
