/*
 * Keeps one random UUID per install as the device id, stored through SPUtils, whose empty-string
 * default marks it as not made yet.
 */
package com.zenranex.official.sdk.utils;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class AppUtils {

	private static final String DEVICE_ID = "device_id";

	/**
	 * Makes this install's device id once; later calls keep it.
	 */
	public static void insertDeviceId(Activity activity) {
		if ("".equals(getDeviceId(activity))) {
			SPUtils.saveUserString(activity, DEVICE_ID, UUID.randomUUID().toString());
		}
	}

	public static String getDeviceId(Context context) {
		return SPUtils.getUserString(context, DEVICE_ID);
	}
}
