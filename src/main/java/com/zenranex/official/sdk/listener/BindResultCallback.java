/*
 * Receives a bind outcome: success flag, login type and message.
 */
package com.zenranex.official.sdk.listener;

public interface BindResultCallback {
	void bindResult(Boolean isBind, int loginType, Object msg);
}
