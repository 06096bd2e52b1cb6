package com.zenranex.official.sdk.factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the third-party plugins that this build ships; the modules take theirs by class name.
 */
public class PluginFactory {

	private static PluginFactory instance = null;

	private Map<String, Object> plugins = new HashMap<String, Object>();

	public static synchronized PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * A class that is not in this build is skipped.
	 */
	public void loadPluginClassName(List<String> classNames) {
		for (String className : classNames) {
			if (plugins.containsKey(className)) {
				continue;
			}
			try {
				plugins.put(className, Class.forName(className).getDeclaredConstructor().newInstance());
			} catch (ClassNotFoundException e) {
				System.out.println("plugin not shipped: " + className);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null when the plugin was not loaded.
	 */
	public Object getPlugin(String className) {
		return plugins.get(className);
	}
}
