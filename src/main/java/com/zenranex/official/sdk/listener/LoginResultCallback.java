/*
 * Receives a login outcome: success flag, login type and message.
 */
package com.zenranex.official.sdk.listener;

public interface LoginResultCallback {
	void loginResult(Boolean isLogin, int loginType, Object msg);
}
