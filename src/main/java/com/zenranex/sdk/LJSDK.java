/*
 * Game-facing singleton that starts Locojoyplatform from the ljsdk.cfg asset and adapts its five
 * callback types to one ILJSDKListener. Results flow from the modules through Locojoyplatform into
 * the private callback fields below, which reshape them for mListener. setSDKListener must run
 * before any result arrives, because each callback calls mListener directly.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.common.AppInfo;
import com.zenranex.official.sdk.listener.BindResultCallback;
import com.zenranex.official.sdk.listener.LoginResultCallback;
import com.zenranex.official.sdk.listener.LogoutResultCallback;
import com.zenranex.official.sdk.listener.PayResultCallback;
import com.zenranex.official.sdk.listener.ShareResultCallback;
import com.zenranex.official.sdk.utils.AssetUtils;
import com.zenranex.sdk.callback.ILJSDKListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK facade that the game calls: init() sets up the official channel from the asset
 * ljsdk.cfg and hands every result to the listener that setSDKListener gives.
 */
public class LJSDK {

	private static LJSDK instance = null;

	/**
	 * Read at the moment each result arrives, so results go to whichever listener was set last.
	 */
	private ILJSDKListener mListener;

	public static synchronized LJSDK getInstance() {
		if (instance == null) {
			instance = new LJSDK();
		}
		return instance;
	}

	public void setSDKListener(ILJSDKListener listener) {
		mListener = listener;
	}

	/**
	 * The init result is posted to the UI thread, so it reaches the listener set right after.
	 */
	public void init(Activity activity) {
		Map<String, Object> cfg = AssetUtils.getAssetJSONConfig(activity, "ljsdk.cfg");
		// A key missing from the file becomes the text "null" through String.valueOf, and so does
		// every value when the asset cannot be read.
		AppInfo appInfo = new AppInfo(String.valueOf(cfg.get("gameId")), String.valueOf(cfg.get("gameKey")),
				String.valueOf(cfg.get("channel")), String.valueOf(cfg.get("appVersion")));
		Locojoyplatform platform = Locojoyplatform.getInstance();
		// debug counts only when the JSON value is the boolean true; the string "true" gives
		// false.
		platform.initial(activity, appInfo, Boolean.TRUE.equals(cfg.get("debug")));
		// The listener fields are set at construction, before init can run, so they are never null
		// here.
		platform.setLoginListeners(loginListener);
		platform.setBindListeners(bindListener);
		platform.setPayListeners(payListener);
		platform.setShareListeners(shareListener);
		platform.setLogOutListeners(logoutListener);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onInitResult(true, "");
			}
		});
	}

	private final LoginResultCallback loginListener = new LoginResultCallback() {
		@Override
		public void loginResult(Boolean isLogin, int loginType, Object msg) {
			// isLogin is dropped: the game gets only the message and the login type as decimal
			// text.
			mListener.onLoginResult(msg, String.valueOf(loginType));
		}
	};

	private final BindResultCallback bindListener = new BindResultCallback() {
		@Override
		public void bindResult(Boolean isBind, int loginType, Object msg) {
			mListener.onBindResult(msg, String.valueOf(loginType));
		}
	};

	private final PayResultCallback payListener = new PayResultCallback() {
		@Override
		public void onPay(Boolean isPay, String type, Object msg) {
			// Example: LJGooglePlugin's queryMissingOrder result maps to 171, and its google_pay
			// result, like any other type, maps to 173.
			mListener.onPayResult(isPay, "queryMissingOrder".equals(type) ? 171 : 173, msg);
		}
	};

	private final ShareResultCallback shareListener = new ShareResultCallback() {
		@Override
		public void onShareResult(Boolean isShare, String type, Object msg) {
			mListener.onShare(isShare, type, msg);
		}

		@Override
		public void onInfoResult(Boolean isShare, String type, JSONObject msg) {
			// Info results go only to standard output, never to the game.
			System.out.println("info " + type + ": " + msg);
		}
	};

	private final LogoutResultCallback logoutListener = new LogoutResultCallback() {
		@Override
		public void onLogoutResult(Boolean isLogout) {
			// isLogout is not passed on.
			mListener.onLogout();
		}
	};
}
