package com.evdalin;

import android.app.Activity;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.core.PluginUpdateNotifier;

/**
 * Told by the Huawei framework whether a plugin has a new version; a new version is loaded on the
 * activity's UI thread, otherwise nothing happens.
 */
public class HwUpdateNotifierHandler implements PluginUpdateNotifier {

	private final Activity activity;
	private final MicroKernelFramework framework;

	public HwUpdateNotifierHandler(Activity activity, MicroKernelFramework framework) {
		this.activity = activity;
		this.framework = framework;
	}

	@Override
	public void onUpdate(final String pluginName, boolean hasNewVersion) {
		if (hasNewVersion) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					framework.loadPlugin(pluginName);
				}
			});
		}
	}
}
