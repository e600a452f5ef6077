// Stand-in for Huawei ID's request callback (stubs/).
package com.huawei.hwid.openapi.out;

import android.os.Bundle;

public interface ResReqHandler {

	void onComplete(Bundle values);
}
