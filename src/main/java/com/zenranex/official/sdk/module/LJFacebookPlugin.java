/*
 * Wraps the Facebook plugin instance that PluginFactory made; init() must run first, since every
 * other method calls it. Sign-ins hand their outcome to LJZenranexPlugin.thirdAccount, which logs
 * in or binds on the account server, while shares report straight to Locojoyplatform.
 */
package com.zenranex.official.sdk.module;

import android.content.Intent;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.Locojoyplatform.PluginAction;
import com.zenranex.official.sdk.config.LoginOrBindType;
import com.zenranex.official.sdk.factory.PluginFactory;
import com.zenranex.sdk.facebook.Facebook;

import java.util.HashMap;

/**
 * Facebook sign-in, bind and link share through the Facebook plugin.
 */
public class LJFacebookPlugin {

	private static LJFacebookPlugin instance = null;

	/**
	 * Null until init(), and still null after it when PluginFactory loaded no Facebook class.
	 */
	private Facebook plugin;

	public static synchronized LJFacebookPlugin getInstance() {
		if (instance == null) {
			instance = new LJFacebookPlugin();
		}
		return instance;
	}

	public void init() {
		plugin = (Facebook) PluginFactory.getInstance().getPlugin("com.zenranex.sdk.facebook.Facebook");
	}

	public void login() {
		signIn(false);
	}

	public void bind() {
		signIn(true);
	}

	private void signIn(final boolean bind) {
		Locojoyplatform.getInstance().setPluginAction(PluginAction.FACEBOOK);
		plugin.login(Locojoyplatform.getInstance().getActivity(), new Facebook.Callback() {
			@Override
			public void onResult(boolean success, String userId) {
				// One callback serves login and bind through the captured flag; when success is
				// false, userId goes on as the failure message.
				LJZenranexPlugin.getInstance().thirdAccount(bind, LoginOrBindType.FACEBOOK, success, userId);
			}
		});
	}

	public void share(final HashMap<String, Object> params) {
		Locojoyplatform.getInstance().setPluginAction(PluginAction.FACEBOOK);
		plugin.shareLink(Locojoyplatform.getInstance().getActivity(), (String) params.get("url"), new Facebook.Callback() {
			@Override
			public void onResult(boolean success, String link) {
				// Echoes the request's type, which LJSharedAPI sends only as FB_Share_Link, and
				// passes the plugin's link string as the message.
				Locojoyplatform.getInstance().onShareResult(success, (String) params.get("type"), link);
			}
		});
	}

	public void logout() {
		plugin.logout();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		plugin.onActivityResult(requestCode, resultCode, data);
	}
}
