package com.zenranex.sdk.plugin;

import com.zenranex.official.sdk.module.LJGooglePlugin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Payments for the game; the results reach the SDK listener's onPayResult.
 */
public class LJPayAPI {

	private static LJPayAPI instance = null;

	public static synchronized LJPayAPI getInstance() {
		if (instance == null) {
			instance = new LJPayAPI();
		}
		return instance;
	}

	/**
	 * payType "google_pay" buys params' "sku" through Google Play billing.
	 */
	public void pay(HashMap<String, Object> params) {
		if ("google_pay".equals(params.get("payType"))) {
			LJGooglePlugin.getInstance().pay(params);
		}
	}

	public void queryMissingOrder(ArrayList<String> skus) {
		LJGooglePlugin.getInstance().queryMissingOrder(skus);
	}
}
