/*
 * Static read and save helpers over a private preferences file named zenranex_sdk.
 */
package com.zenranex.official.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in one SharedPreferences file that outlives the Activity.
 */
public class SPUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("zenranex_sdk", Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key) {
		// A missing key reads as 0.
		return prefs(context).getInt(key, 0);
	}

	public static void saveInt(Context context, String key, int value) {
		// commit() writes before returning, so a read right after sees the value.
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getUserString(Context context, String key) {
		// A missing key reads as the empty string, which AppUtils treats as not set.
		return prefs(context).getString(key, "");
	}

	public static void saveUserString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
