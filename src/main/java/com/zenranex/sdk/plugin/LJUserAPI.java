package com.zenranex.sdk.plugin;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.module.LJFacebookPlugin;
import com.zenranex.official.sdk.module.LJZenranexPlugin;

/**
 * Login, bind and logout for the game; the results reach the SDK listener.
 */
public class LJUserAPI {

	private static LJUserAPI instance = null;

	public static synchronized LJUserAPI getInstance() {
		if (instance == null) {
			instance = new LJUserAPI();
		}
		return instance;
	}

	/**
	 * "quick" logs in as a guest, "facebook" through Facebook, "token" with the stored token.
	 */
	public void loginCustom(String type) {
		if ("quick".equals(type)) {
			LJZenranexPlugin.getInstance().guestLogin();
		} else if ("facebook".equals(type)) {
			LJFacebookPlugin.getInstance().login();
		} else if ("token".equals(type)) {
			LJZenranexPlugin.getInstance().tokenLogin();
		}
	}

	public void bindCustom(String type) {
		if ("facebook".equals(type)) {
			LJFacebookPlugin.getInstance().bind();
		}
	}

	public void logout() {
		Locojoyplatform.getInstance().logout();
		Locojoyplatform.getInstance().onLogoutResult(true);
	}

	public String getUserId() {
		return Locojoyplatform.getInstance().getUserID();
	}
}
