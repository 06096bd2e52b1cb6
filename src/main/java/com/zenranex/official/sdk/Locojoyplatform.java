/*
 * Singleton facade that a game uses for login, bind, logout, pay and share through third-party
 * plugins. initial() stores the Activity and app identity, loads and initialises the Facebook,
 * Google and MyCard plugins, and reads the asset config. login() opens a token-login dialog when a
 * stored token exists, and otherwise the login/bind chooser dialog. The on...Result methods
 * persist a successful login JSON in preferences, dismiss dialogs and pass each result to the
 * registered callbacks. mPluginAction records which plugin started an activity, so
 * onActivityResult can route the result to that plugin and then reset to NONE.
 */
package com.zenranex.official.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenranex.official.sdk.common.AppInfo;
import com.zenranex.official.sdk.config.LoginOrBindType;
import com.zenranex.official.sdk.data.OverallSituation;
import com.zenranex.official.sdk.dialog.ModuleCheckLoginAndBindDialog;
import com.zenranex.official.sdk.dialog.ModuleTokenLoginDialog;
import com.zenranex.official.sdk.factory.PluginFactory;
import com.zenranex.official.sdk.listener.BindResultCallback;
import com.zenranex.official.sdk.listener.LoginResultCallback;
import com.zenranex.official.sdk.listener.LogoutResultCallback;
import com.zenranex.official.sdk.listener.PayResultCallback;
import com.zenranex.official.sdk.listener.ShareResultCallback;
import com.zenranex.official.sdk.module.LJFacebookPlugin;
import com.zenranex.official.sdk.module.LJGooglePlugin;
import com.zenranex.official.sdk.module.LJZenranexPlugin;
import com.zenranex.official.sdk.module.LJMyCardPayPlugin;
import com.zenranex.official.sdk.module.LJTwitterPlugin;
import com.zenranex.official.sdk.utils.AppUtils;
import com.zenranex.official.sdk.utils.AssetUtils;
import com.zenranex.official.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Locojoyplatform {

	/**
	 * Created lazily by getInstance() and then reused for every later call.
	 */
	private static Locojoyplatform mPlatform = null;

	/**
	 * Set only in initial(). Every preference read or write and getApplicationContext() go through
	 * it, so initial() must have run first.
	 */
	private Activity activity;

	/**
	 * Each listener list is filled by its set...Listeners method and notified in registration
	 * order by the matching on...Result method.
	 */
	private ArrayList<LoginResultCallback> mLoginlisteners = new ArrayList<LoginResultCallback>();

	private ArrayList<BindResultCallback> mBindlisteners = new ArrayList<BindResultCallback>();

	private ArrayList<PayResultCallback> mPaylisteners = new ArrayList<PayResultCallback>();

	private ArrayList<ShareResultCallback> mSharelisteners = new ArrayList<ShareResultCallback>();

	private ArrayList<LogoutResultCallback> mLogoutlisteners = new ArrayList<LogoutResultCallback>();

	Map<String, Object> config;

	/**
	 * The five Google values let one Google plugin tell its flows apart, because onActivityResult
	 * passes the action on to it.
	 */
	public enum PluginAction {
		NONE, FACEBOOK, TWITTER, GOOGLEACCOUNT, GOOGLEAUTH, GOOGLEPLUS, GOOGLEGAME, GOOGLEPAY, MYCARDPAY
	}

	/**
	 * Set before a plugin starts an activity for result. While it is NONE, an activity result
	 * reaches no plugin.
	 */
	PluginAction mPluginAction = PluginAction.NONE;

	/**
	 * Synchronized so that two threads calling it for the first time cannot create two instances.
	 */
	public static synchronized Locojoyplatform getInstance() {
		if (mPlatform == null) {
			mPlatform = new Locojoyplatform();
		}
		return mPlatform;
	}

	public void setPluginAction(PluginAction action) {
		mPluginAction = action;
	}

	public PluginAction getPluginAction() {
		return mPluginAction;
	}

	public synchronized Activity getActivity() {
		return activity;
	}

	/**
	 * The settings of the asset ljsdk.cfg, as initial() read them.
	 */
	public Map<String, Object> getConfig() {
		return config;
	}

	public Context getApplicationContext() {
		return activity.getApplicationContext();
	}

	/**
	 * Returns the code saved by the last successful onLoginResult, or NONE after initial() or
	 * logout().
	 */
	public int getLoginType() {
		return SPUtils.getInt(getActivity(), "loginOrBindType");
	}

	private void setLoginType(int loginOrBindType) {
		SPUtils.saveInt(getActivity(), "loginOrBindType", loginOrBindType);
	}

	/**
	 * contains() compares with equals(), so registering the same callback twice keeps a single
	 * entry; null is ignored.
	 */
	public void setLoginListeners(LoginResultCallback listener) {
		if (!mLoginlisteners.contains(listener) && listener != null) {
			mLoginlisteners.add(listener);
		}
	}

	public void setBindListeners(BindResultCallback listener) {
		if (!mBindlisteners.contains(listener) && listener != null) {
			mBindlisteners.add(listener);
		}
	}

	public void setPayListeners(PayResultCallback listener) {
		if (!mPaylisteners.contains(listener) && listener != null) {
			mPaylisteners.add(listener);
		}
	}

	public void setShareListeners(ShareResultCallback listener) {
		if (!mSharelisteners.contains(listener) && listener != null) {
			mSharelisteners.add(listener);
		}
	}

	public void setLogOutListeners(LogoutResultCallback listener) {
		if (!mLogoutlisteners.contains(listener) && listener != null) {
			mLogoutlisteners.add(listener);
		}
	}

	/**
	 * Call this from the host Activity's onActivityResult. Only the plugin matching mPluginAction
	 * gets the result; for example, GOOGLEPAY goes to LJGooglePlugin together with the action.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPluginAction == PluginAction.FACEBOOK) {
			LJFacebookPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
		}

		if (mPluginAction == PluginAction.GOOGLEAUTH || mPluginAction == PluginAction.GOOGLEPAY
				|| mPluginAction == PluginAction.GOOGLEGAME || mPluginAction == PluginAction.GOOGLEPLUS
				|| mPluginAction == PluginAction.GOOGLEACCOUNT) {

			LJGooglePlugin.getInstance().onActivityResult(mPluginAction, requestCode, resultCode, data);
		}

		if (mPluginAction == PluginAction.MYCARDPAY) {
			LJMyCardPayPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		
		if (mPluginAction == PluginAction.TWITTER) {
			LJTwitterPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
		}

		// Resets the action so that a later, unrelated activity result is not sent to the same
		// plugin again.
		setPluginAction(PluginAction.NONE);
	}

	// 用户登录
	ModuleCheckLoginAndBindDialog mModuleCheckLoginAndBindDialog;
	ModuleTokenLoginDialog mModuleTokenLoginDialog;

	/**
	 * getToken() returns "" when no successful login is stored, which opens the chooser in LOGIN
	 * mode; a stored token goes to token login instead.
	 */
	public void login() {
		String token = getToken();
		if (token == null || "".equals(token)) {
			mModuleCheckLoginAndBindDialog = new ModuleCheckLoginAndBindDialog();
			mModuleCheckLoginAndBindDialog.show(ModuleCheckLoginAndBindDialog.CheckLoginAndBindType.LOGIN);
		} else {
			mModuleTokenLoginDialog = new ModuleTokenLoginDialog();
			mModuleTokenLoginDialog.show();
		}
	}

	public void bind() {
		mModuleCheckLoginAndBindDialog = new ModuleCheckLoginAndBindDialog();
		mModuleCheckLoginAndBindDialog.show(ModuleCheckLoginAndBindDialog.CheckLoginAndBindType.BIND);
	}

	/**
	 * On success, msg is saved (only when its JSON code is 1) and the type is stored before any
	 * listener runs, so listeners calling getToken() or getUserID() see the new login. Dialogs are
	 * dismissed on failure too.
	 */
	public synchronized void onLoginResult(Boolean isLogin, int loginType, Object msg) {
		if (isLogin) {
			setLoginResult(msg);
			setLoginType(loginType);
		}
		dismissDialogs();
		Iterator<LoginResultCallback> iter = mLoginlisteners.iterator();
		while (iter.hasNext()) {
			LoginResultCallback listener = iter.next();
			listener.loginResult(isLogin, loginType, msg);
		}
	}

	private void dismissDialogs() {
		if (mModuleCheckLoginAndBindDialog != null) {
			mModuleCheckLoginAndBindDialog.dismiss();
		}
		if (mModuleTokenLoginDialog != null) {
			mModuleTokenLoginDialog.dismiss();
		}
	}

	/**
	 * A successful bind saves msg but leaves the stored login type unchanged, and only the chooser
	 * dialog is dismissed.
	 */
	public synchronized void onBindResult(Boolean isBind, int loginType, Object msg) {
		if (isBind) {
			setLoginResult(msg);
		}
		if (mModuleCheckLoginAndBindDialog != null) {
			mModuleCheckLoginAndBindDialog.dismiss();
		}
		Iterator<BindResultCallback> iter = mBindlisteners.iterator();
		while (iter.hasNext()) {
			BindResultCallback listener = iter.next();
			listener.bindResult(isBind, loginType, msg);
		}

	}

	/**
	 * Pay results are only relayed to listeners; nothing is stored.
	 */
	public synchronized void onPayResult(Boolean isPay,String type, Object msg) {
		Iterator<PayResultCallback> iter = mPaylisteners.iterator();
		while (iter.hasNext()) {
			PayResultCallback listener = iter.next();
			listener.onPay(isPay,type, msg);
		}
	}

	public void onShareResult(Boolean isShare, String type, Object msg) {
		Iterator<ShareResultCallback> iter = mSharelisteners.iterator();
		while (iter.hasNext()) {
			ShareResultCallback listener = iter.next();
			listener.onShareResult(isShare, type, msg);
		}
	}

	/**
	 * The stored login message is cleared before listeners run, whatever isLogout is, so
	 * getToken() returns "" inside them.
	 */
	public void onLogoutResult(Boolean isLogout) {
		clearLoginUserMsg();
		Iterator<LogoutResultCallback> iter = mLogoutlisteners.iterator();
		while (iter.hasNext()) {
			LogoutResultCallback listener = iter.next();
			listener.onLogoutResult(isLogout);
		}
	}

	/**
	 * Info results reuse the share listeners, through onInfoResult.
	 */
	public void onGetInfo(Boolean isShare, String type, JSONObject msg) {
		Iterator<ShareResultCallback> iter = mSharelisteners.iterator();
		while (iter.hasNext()) {
			ShareResultCallback listener = iter.next();
			listener.onInfoResult(isShare, type, msg);
		}
	}

	/**
	 * The Activity is assigned first because setLoginType() reads it. Any exception is printed
	 * and the remaining steps are skipped, leaving the config map null or the login type not
	 * reset. The stored login message survives, so token login still works after a restart.
	 */
	public void initial(Activity activity, AppInfo appModel,Boolean isDebug) {

		try {

			this.activity = activity;
			AppUtils.insertDeviceId(activity);
			// A null appModel throws here; the exception is caught below after the activity and
			// device id are already set.
			OverallSituation.getInstance().setGameId(appModel.getGameId());
			OverallSituation.getInstance().setGameKey(appModel.getGameKey());
			OverallSituation.getInstance().setChannel(appModel.getChannel());
			OverallSituation.getInstance().setTest(isDebug);
			OverallSituation.getInstance().setAppversion(appModel.getAppversion());
			// Plugin classes are handed to PluginFactory by name before the init() calls below.
			List<String> classnames = new ArrayList<>();
			classnames.add("com.zenranex.sdk.facebook.Facebook");
			classnames.add("com.zenranex.sdk.google.Google");
			classnames.add("com.zenranex.sdk.mycard.LJMyCardPay");
			PluginFactory.getInstance().loadPluginClassName(classnames);// 加载插件
			LJFacebookPlugin.getInstance().init(); // facebook初始化
			LJGooglePlugin.getInstance().init(); // google初始化
			LJMyCardPayPlugin.getInstance().init();
			config = AssetUtils.getAssetJSONConfig(activity, "ljsdk.cfg");
			
			// Resets the stored login type on every start.
			setLoginType(LoginOrBindType.NONE);
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only JSON whose "code" is 1 is stored. For example, {"code":1,"token":"t"} replaces the
	 * saved message, while {"code":0}, non-JSON text or a missing code leaves the previous one.
	 */
	public void setLoginResult(Object msg) {
		if (msg != null && !"".equals(msg)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(msg.toString());
				int code = jsonObject.getInt("code");
				if (code == 1) {
					SPUtils.saveUserString(getActivity(), "login_msg", msg.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getLoginResult() {
		return SPUtils.getUserString(getActivity(), "login_msg");
	}

	/**
	 * Reads "accountid" from the stored message. For example, {"code":1,"accountid":"42"} gives
	 * "42". It returns "" when nothing is stored, when code is not 1, or when the key is missing
	 * (JSONException is caught).
	 */
	public String getUserID() {
		String userid = "";
		try {
			String loginResult = getLoginResult();
			if (!TextUtils.isEmpty(loginResult)) {
				JSONObject jsonObject = new JSONObject(loginResult);
				int code = jsonObject.getInt("code");
				if (code == 1) {
					userid = jsonObject.getString("accountid");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userid;
	}
	
	/**
	 * Returns "" in the same cases as getUserID(). login() treats "" as meaning there is no token.
	 */
	public String getToken() {
		String token = "";
		try {
			String loginResult = getLoginResult();
			if (!TextUtils.isEmpty(loginResult)) {
				JSONObject jsonObject = new JSONObject(loginResult);
				int code = jsonObject.getInt("code");
				if (code == 1) {
					token = jsonObject.getString("token");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * Signs out of the Facebook, Google and Zenranex plugins, then clears the stored type and
	 * message. No logout listeners are notified here.
	 */
	public void logout() {
		LJFacebookPlugin.getInstance().logout();
		LJGooglePlugin.getInstance().logout();
		LJZenranexPlugin.getInstance().logout();
		setLoginType(LoginOrBindType.NONE);
		clearLoginUserMsg();
	}

	/**
	 * Stores "" instead of removing the key; the readers above treat it as empty through
	 * TextUtils.isEmpty.
	 */
	public void clearLoginUserMsg() {
		SPUtils.saveUserString(getActivity(), "login_msg", "");
	}

	/**
	 * Empties the login, bind, pay and share listener lists.
	 */
	public void clearListeners() {

		if (mLoginlisteners != null) {
			mLoginlisteners.clear();
		}

		if (mBindlisteners != null) {
			mBindlisteners.clear();
		}

		if (mPaylisteners != null) {
			mPaylisteners.clear();
		}

		if (mSharelisteners != null) {
			mSharelisteners.clear();
		}
	}

	/**
	 * Signs out of Facebook and Google only, leaving the stored login message and type as they
	 * are.
	 */
	public void clearThirdCache() {
		LJFacebookPlugin.getInstance().logout();
		LJGooglePlugin.getInstance().logout();
	}

}
