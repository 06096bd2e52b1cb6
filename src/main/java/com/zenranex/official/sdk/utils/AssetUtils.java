/*
 * Reads a JSON asset into a flat map of its top-level members; LJSDK reads ljsdk.cfg through it.
 */
package com.zenranex.official.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetUtils {

	/**
	 * The asset's top-level JSON members; an asset that is missing or not JSON gives an empty map.
	 */
	public static Map<String, Object> getAssetJSONConfig(Context context, String fileName) {
		Map<String, Object> map = new HashMap<String, Object>();
		try (InputStream in = context.getAssets().open(fileName)) {
			// The whole text is parsed before any key is copied, so a parse error leaves the map
			// empty rather than half filled.
			JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values keep their JSON types, such as Boolean or a nested JSONObject, which
				// LJSDK's debug check relies on.
				map.put(key, json.get(key));
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
