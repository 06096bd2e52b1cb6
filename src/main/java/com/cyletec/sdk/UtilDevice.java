/*
 * Collects device and environment details for an Activity: the local IPv4 address, the Wi-Fi MAC,
 * the IMEI, the Android ID, the Google advertising ID, the WebView user agent and a
 * model-plus-release string. Callers get one lazily created instance from getInstance. The only
 * state it keeps is the user agent, which the UI thread writes and the caller then reads. Most
 * getters catch their failures, log them and return their starting value instead of throwing.
 */
package com.cyletec.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;

public class UtilDevice {
	
	// constructor - by single object
	private static UtilDevice curInstance = null;
	private UtilDevice(){}	
	/**
	 * The constructor is private, so this is the only way to obtain an instance; the first call
	 * creates it.
	 */
	protected static UtilDevice getInstance() {
		if(curInstance == null) {
			curInstance = new UtilDevice();
		}
		return curInstance;
	}
	
	/*
	 * 功能：获取本机 IP 地址
	 * 参数：Activity 指针
	 * 返回值：String IPv4结果
	 */
	public String getLocalIpAddress(Activity activity) {
		// Returned unchanged when Wi-Fi is off and no non-loopback IPv4 address exists, or when
		// enumerating interfaces throws.
		String result = "0.0.0.0";
		WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			// WiFi is on
			WifiInfo wifiInfo =  wifiManager.getConnectionInfo();
			// WifiInfo reports the address as a packed int; ZenranexSDKUtil.intToIpv4 turns it
			// into the dotted string.
			int ipAddress = wifiInfo.getIpAddress();	
			result = ZenranexSDKUtil.getInstance().intToIpv4(ipAddress);
		} else {
			// The flag lets the outer loop stop too, because the inner break only leaves the inner
			// loop, so the first qualifying address found wins.
			boolean isFound = false;
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) { 
							isFound = true;
							result = inetAddress.getHostAddress();
							break;
						}
					}
					if (isFound) {
						break;
					}
				}
			} catch (SocketException e) {
				Log.e("----DevLog----", e.toString());
			}
		}
		return result;
	}
		 
	/*
	 * 功能：获取本机 MAC 地址
	 * 参数：Activity 指针
	 * 返回值：String MAC 地址
	 */
	public String getLocalMacAddress(Activity activity) {
		String result = "";
		try {
			WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Any exception from the service lookup or the call leaves the empty string.
			result = info.getMacAddress();
		} catch (Exception e) {
			Log.e("----DevLog----", e.getMessage());
		}
		return result;
	}
	
	/*
	 * 功能：获取手机 IMEI 代码
	 * 参数：Activity 指针
	 * 返回值：String IMEI 代码
	 */
	public String getImei(Activity activity){  
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);  
			// A thrown exception, such as the SecurityException raised without phone-state
			// permission, is logged and the empty string is returned.
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			Log.e("----DevLog----", e.getMessage());
		}
		return deviceId;  
	}
	
	/*
	 * 功能：获取 Android ID
	 * 参数：Activity 指针
	 * 返回值：String Android ID
	 */
	public String getAndroidId(Activity activity) {
		String result = "";
		try {
			result = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}catch (Exception e) {
			Log.e("----DevLog----", e.getMessage());
		}
		return result;
	}
	
	/*
	 * 功能：获取 Google Advertising ID
	 * 参数：Activity 指针
	 * 返回值：String Google Advertising ID
	 */
	public String getADID(Activity activity) {
		String result = "";
		try {
			// This call blocks. Run on the main thread, the library throws IllegalStateException,
			// which the first catch handles, so the result is the empty string.
			result = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * 功能：获取 UserAgent
	 * 参数：Activity 指针
	 * 返回值：String UserAgent 代码
	 */
	public String getUserAgent(final Activity activity) {
		// WebView must be built on the UI thread, so the caller waits on this latch until the task
		// has read the string. Called from the UI thread itself, runOnUiThread runs the task at
		// once and await returns immediately.
		final CountDownLatch isRead = new CountDownLatch(1);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView webView = new WebView(activity);
				webView.layout(0, 0, 0, 0);  
				WebSettings webSetting = webView.getSettings();
				// Writes the shared field that the waiting thread returns after the latch opens.
				curUserAgent = webSetting.getUserAgentString();
				isRead.countDown();
			}
		});
		try {
			// If interrupted, the method returns whatever the field holds: the empty string on a
			// first call, or an earlier reading.
			isRead.await();
		} catch (InterruptedException e) {
			Log.e("----DevLog----", e.toString());
		}
		return curUserAgent;
	}
	/**
	 * Cache shared between the UI-thread task and the caller; each call overwrites it.
	 */
	private String curUserAgent = "";
	
	/*
	 * 功能：获取当前的 android 版本
	 * 参数：无
	 * 返回值：String - android 版本
	 */
	public String getAndroidVersion() {
		String result = "";
		try {
			// The two values are joined with no separator, so model "X1" with release "9" gives
			// "X19".
			result = Build.MODEL + Build.VERSION.RELEASE;
		} catch (Exception e) {
		}
		return result;
	}
}
