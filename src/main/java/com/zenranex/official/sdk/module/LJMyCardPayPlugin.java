package com.zenranex.official.sdk.module;

import android.content.Intent;

import com.zenranex.official.sdk.factory.PluginFactory;

/**
 * MyCard pay. Its plugin, com.zenranex.sdk.mycard.LJMyCardPay, is not shipped in this build, so
 * MyCard pay stays off.
 */
public class LJMyCardPayPlugin {

	private static LJMyCardPayPlugin instance = null;

	private Object plugin;

	public static synchronized LJMyCardPayPlugin getInstance() {
		if (instance == null) {
			instance = new LJMyCardPayPlugin();
		}
		return instance;
	}

	public void init() {
		plugin = PluginFactory.getInstance().getPlugin("com.zenranex.sdk.mycard.LJMyCardPay");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (plugin == null) {
			System.out.println("MyCard result " + resultCode + " ignored: no MyCard plugin");
		}
	}
}
