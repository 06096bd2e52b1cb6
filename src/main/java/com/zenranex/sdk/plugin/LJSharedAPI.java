package com.zenranex.sdk.plugin;

import com.zenranex.official.sdk.module.LJFacebookPlugin;

import java.util.HashMap;

/**
 * Sharing for the game; the results reach the SDK listener's onShare.
 */
public class LJSharedAPI {

	private static LJSharedAPI instance = null;

	public static synchronized LJSharedAPI getInstance() {
		if (instance == null) {
			instance = new LJSharedAPI();
		}
		return instance;
	}

	/**
	 * type "FB_Share_Link" shares params' "url" through Facebook.
	 */
	public void share(HashMap<String, Object> params) {
		if ("FB_Share_Link".equals(params.get("type"))) {
			LJFacebookPlugin.getInstance().share(params);
		}
	}
}
