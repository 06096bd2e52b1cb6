/*
 * Receives share results, and info results that carry a JSON object.
 */
package com.zenranex.official.sdk.listener;

import org.json.JSONObject;

public interface ShareResultCallback {
	void onShareResult(Boolean isShare, String type, Object msg);

	void onInfoResult(Boolean isShare, String type, JSONObject msg);
}
