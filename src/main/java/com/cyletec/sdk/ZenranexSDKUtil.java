/*
 * Two helpers behind one lazily made instance: one turns a packed IPv4 int into dotted text, the
 * other fingerprints the app's first signing certificate as lowercase hex.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class ZenranexSDKUtil {

	private static ZenranexSDKUtil curInstance = null;
	private ZenranexSDKUtil(){}
	protected static ZenranexSDKUtil getInstance() {
		if(curInstance == null) {
			curInstance = new ZenranexSDKUtil();
		}
		return curInstance;
	}

	/*
	 * 功能：WifiInfo.getIpAddress 的整数转为 IPv4 文本（低字节在前）
	 */
	public String intToIpv4(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
	}

	/*
	 * 功能：本应用的应用码，签名证书的 SHA-256 摘要（十六进制）；读不到时返回 null
	 */
	public String getAppCode(Activity activity) {
		try {
			Signature[] signatures = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// An unknown package or an empty signature array throws here, falls to the catch and
			// yields null.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
			StringBuilder code = new StringBuilder();
			for (byte b : digest) {
				code.append(String.format("%02x", b));
			}
			return code.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
