/*
 * Receives whether a logout happened; LJSDK forwards it as onLogout.
 */
package com.zenranex.official.sdk.listener;

public interface LogoutResultCallback {
	void onLogoutResult(Boolean isLogout);
}
