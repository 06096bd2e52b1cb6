package com.zenranex.official.sdk.module;

import android.content.Intent;

/**
 * Twitter sign-in. initial() names no Twitter plugin, so there is nothing to hand a result to.
 */
public class LJTwitterPlugin {

	private static LJTwitterPlugin instance = null;

	public static synchronized LJTwitterPlugin getInstance() {
		if (instance == null) {
			instance = new LJTwitterPlugin();
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Twitter result " + resultCode + " ignored: no Twitter plugin");
	}
}
