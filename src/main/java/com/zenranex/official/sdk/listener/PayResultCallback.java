/*
 * Receives a payment result; LJGooglePlugin sends google_pay or queryMissingOrder.
 */
package com.zenranex.official.sdk.listener;

public interface PayResultCallback {
	void onPay(Boolean isPay, String type, Object msg);
}
