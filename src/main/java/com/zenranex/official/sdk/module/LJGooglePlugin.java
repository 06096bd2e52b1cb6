/*
 * Wraps the Google plugin instance taken from PluginFactory in init(), which must come first
 * because every other method calls it. Sign-in, pay, query and achievement calls first record
 * their PluginAction on Locojoyplatform. Sign-in results go on to LJZenranexPlugin.thirdAccount,
 * while purchase and query results go straight to Locojoyplatform.onPayResult.
 */
package com.zenranex.official.sdk.module;

import android.content.Intent;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.Locojoyplatform.PluginAction;
import com.zenranex.official.sdk.config.LoginOrBindType;
import com.zenranex.official.sdk.factory.PluginFactory;
import com.zenranex.sdk.google.Google;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Google sign-in and bind, Play Games achievements and Play billing through the Google plugin.
 * Pay results go out with the type "google_pay", missing-order answers with "queryMissingOrder".
 */
public class LJGooglePlugin {

	private static LJGooglePlugin instance = null;

	/**
	 * Null until init(), and still null after it if PluginFactory could not load the Google class.
	 */
	private Google plugin;

	public static synchronized LJGooglePlugin getInstance() {
		if (instance == null) {
			instance = new LJGooglePlugin();
		}
		return instance;
	}

	public void init() {
		plugin = (Google) PluginFactory.getInstance().getPlugin("com.zenranex.sdk.google.Google");
	}

	public void login() {
		signIn(false);
	}

	public void bind() {
		signIn(true);
	}

	private void signIn(final boolean bind) {
		Locojoyplatform.getInstance().setPluginAction(PluginAction.GOOGLEAUTH);
		plugin.signIn(Locojoyplatform.getInstance().getActivity(), new Google.Callback() {
			@Override
			public void onResult(boolean success, String userId) {
				// One callback serves login and bind through the captured flag; on failure, userId
				// becomes the error message.
				LJZenranexPlugin.getInstance().thirdAccount(bind, LoginOrBindType.GOOGLE, success, userId);
			}
		});
	}

	public void pay(final HashMap<String, Object> params) {
		Locojoyplatform.getInstance().setPluginAction(PluginAction.GOOGLEPAY);
		// The sku must be stored in params as a String; a missing sku is passed on as null.
		plugin.purchase(Locojoyplatform.getInstance().getActivity(), (String) params.get("sku"), new Google.Callback() {
			@Override
			public void onResult(boolean paid, String sku) {
				// The result carries the whole request map as JSON rather than the sku the plugin
				// returned, so the game gets back its own request fields.
				Locojoyplatform.getInstance().onPayResult(paid, "google_pay", new JSONObject(params));
			}
		});
	}

	public void queryMissingOrder(ArrayList<String> skus) {
		Locojoyplatform.getInstance().setPluginAction(PluginAction.GOOGLEPAY);
		plugin.queryPurchases(skus, new Google.Callback() {
			@Override
			public void onResult(boolean success, String purchases) {
				// purchases is handed on unchanged as the plugin's raw string.
				Locojoyplatform.getInstance().onPayResult(success, "queryMissingOrder", purchases);
			}
		});
	}

	public void unlockAchievement(String achievementId) {
		Locojoyplatform.getInstance().setPluginAction(PluginAction.GOOGLEGAME);
		plugin.unlockAchievement(achievementId);
	}

	public void logout() {
		plugin.signOut();
	}

	public void onActivityResult(PluginAction action, int requestCode, int resultCode, Intent data) {
		plugin.onActivityResult(requestCode, resultCode, data);
	}
}
