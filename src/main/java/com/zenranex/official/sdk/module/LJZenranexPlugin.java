package com.zenranex.official.sdk.module;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.config.LoginOrBindType;
import com.zenranex.official.sdk.data.OverallSituation;
import com.zenranex.official.sdk.utils.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The SDK's client for the account server named by "serverUrl" in ljsdk.cfg. Each request runs on
 * its own thread; its answer goes to Locojoyplatform on the UI thread, and a request that fails
 * answers a code-0 message.
 */
public class LJZenranexPlugin {

	private static LJZenranexPlugin instance = null;

	public static synchronized LJZenranexPlugin getInstance() {
		if (instance == null) {
			instance = new LJZenranexPlugin();
		}
		return instance;
	}

	public void guestLogin() {
		String deviceId = AppUtils.getDeviceId(Locojoyplatform.getInstance().getActivity());
		request("/login", "type=guest&id=" + encode(deviceId), false, LoginOrBindType.EXPRESS);
	}

	public void tokenLogin() {
		request("/login", "type=token&id=" + encode(Locojoyplatform.getInstance().getToken()), false,
				LoginOrBindType.TOKEN);
	}

	/**
	 * After a Facebook or Google sign-in (loginType FACEBOOK or GOOGLE): logs in to the account of
	 * that user id, or binds the id to the logged-in account. A failed sign-in is reported as such.
	 */
	public void thirdAccount(boolean bind, int loginType, boolean signedIn, String userId) {
		String type = loginType == LoginOrBindType.FACEBOOK ? "facebook" : "google";
		if (!signedIn) {
			answer(bind, loginType, false, "{\"code\":0,\"msg\":" + JSONObject.quote(userId) + "}");
		} else if (bind) {
			request("/bind", "token=" + encode(Locojoyplatform.getInstance().getToken()) + "&type=" + type
					+ "&id=" + encode(userId), true, loginType);
		} else {
			request("/login", "type=" + type + "&id=" + encode(userId), false, loginType);
		}
	}

	/**
	 * Ends the stored token on the server; nobody waits for the answer.
	 */
	public void logout() {
		request("/logout", "token=" + encode(Locojoyplatform.getInstance().getToken()), null,
				LoginOrBindType.NONE);
	}

	/**
	 * Hands the answer to Locojoyplatform's bind or login result on the UI thread; null is nobody.
	 */
	private void answer(final Boolean bind, final int loginType, final boolean success, final String msg) {
		if (bind == null) {
			return;
		}
		Locojoyplatform.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bind) {
					Locojoyplatform.getInstance().onBindResult(success, loginType, msg);
				} else {
					Locojoyplatform.getInstance().onLoginResult(success, loginType, msg);
				}
			}
		});
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}

	private void request(final String path, String form, final Boolean bind, final int loginType) {
		final Object serverUrl = Locojoyplatform.getInstance().getConfig().get("serverUrl");
		OverallSituation settings = OverallSituation.getInstance();
		final String body = form + "&gameid=" + encode(settings.getGameId()) + "&channel="
				+ encode(settings.getChannel()) + "&appversion=" + encode(settings.getAppversion());
		final boolean debug = Boolean.TRUE.equals(settings.isTest());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply;
				boolean success;
				try {
					URL url = new URL(serverUrl + path);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoOutput(true);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
					try (InputStream in = connection.getInputStream()) {
						reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					success = new JSONObject(reply).getInt("code") == 1;
				} catch (Exception e) {
					reply = "{\"code\":0,\"msg\":" + JSONObject.quote(e.toString()) + "}";
					success = false;
				}
				if (debug) {
					System.out.println("account server " + path + ": " + reply);
				}
				answer(bind, loginType, success, reply);
			}
		}).start();
	}
}
