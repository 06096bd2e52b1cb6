package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData's virtual currency tracking: it logs each charge.
 */
public class TDGAVirtualCurrency {

    /**
     * Prints only; TalkingData's SDK records the charge for its service.
     */
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
            String currencyType, double virtualCurrencyAmount, String paymentType) {
        System.out.println("TalkingData onChargeRequest " + orderId + " " + iapId + " " + currencyAmount
                + " [" + currencyType + "] " + virtualCurrencyAmount + " [" + paymentType + "]");
    }

    public static void onChargeSuccess(String orderId) {
        System.out.println("TalkingData onChargeSuccess " + orderId);
    }
}
