// Stand-in for Huawei's plugin framework (stubs/): one map of services by name, which is also its plugin context; loadPlugin registers the plugin stand-ins.
package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;

import com.android.huawei.pay.plugin.HuaweiPayPlugin;
import com.huawei.hwid.openapi.out.microkernel.HwIDOpenSDKPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroKernelFramework {

	private static MicroKernelFramework instance;

	public Context context;
	public boolean started;
	public String checkedPlugin;
	public PluginUpdateNotifier notifier;
	public final List<String> loadedPlugins = new ArrayList<String>();
	public final Map<String, List<Object>> services = new HashMap<String, List<Object>>();

	public static MicroKernelFramework getInstance(Context context) {
		if (instance == null) {
			instance = new MicroKernelFramework();
		}
		instance.context = context;
		return instance;
	}

	public void start() {
		started = true;
	}

	public void checkSinglePlugin(String pluginName, PluginUpdateNotifier notifier) {
		checkedPlugin = pluginName;
		this.notifier = notifier;
	}

	public List<Object> getService(String name) {
		return services.get(name);
	}

	/**
	 * Only HuaweiPaySDK and hwIDOpenSDK add a service, under HuaweiPayApk and hwIDOpenSDK; any
	 * other name is only listed. Loading one twice adds a second instance.
	 */
	public void loadPlugin(String pluginName) {
		loadedPlugins.add(pluginName);
		if ("HuaweiPaySDK".equals(pluginName)) {
			services.computeIfAbsent("HuaweiPayApk", k -> new ArrayList<Object>()).add(new HuaweiPayPlugin());
		} else if ("hwIDOpenSDK".equals(pluginName)) {
			services.computeIfAbsent("hwIDOpenSDK", k -> new ArrayList<Object>()).add(new HwIDOpenSDKPlugin());
		}
	}

	public MicroKernelFramework getPluginContext() {
		return this;
	}
}
