package com.zenranex.sdk.callback;

/**
 * What the SDK facade reports to the game.
 */
public interface ILJSDKListener {

	void onInitResult(Boolean isSuccess, Object result);

	/** loginType is a LoginOrBindType value as text. */
	void onLoginResult(Object data, String loginType);

	void onBindResult(Object data, String bindType);

	/** type is 173 for a payment and 171 for a missing-order query. */
	void onPayResult(Boolean isSuccess, int type, Object result);

	void onShare(Boolean isShare, String type, Object result);

	void onLogout();
}
