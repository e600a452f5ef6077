// Stand-in notifier type for MicroKernelFramework.checkSinglePlugin (stubs/): told whether a plugin has a new version.
package com.huawei.deviceCloud.microKernel.core;

public interface PluginUpdateNotifier {

	void onUpdate(String pluginName, boolean hasNewVersion);
}
