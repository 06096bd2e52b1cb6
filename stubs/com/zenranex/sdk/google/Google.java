package com.zenranex.sdk.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Google plugin (Google sign-in, Play Games achievements, Play billing), which is
 * not rebuilt. It opens no Google screen: sign-in answers at once with a user id kept for this
 * install, billing answers unpaid and finds no unfinished purchase, an achievement unlock is
 * logged.
 */
public class Google {

    /** Billing answers unpaid; only a test sets this. */
    public static boolean paid = false;

    public interface Callback {
        void onResult(boolean success, String data);
    }

    public void signIn(Activity activity, Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("google", Context.MODE_PRIVATE);
        if (!prefs.contains("user_id")) {
            prefs.edit().putString("user_id", "g" + UUID.randomUUID().toString().replace("-", "")).commit();
        }
        String userId = prefs.getString("user_id", "");
        System.out.println("Google signIn " + userId);
        callback.onResult(true, userId);
    }

    public void purchase(Activity activity, String sku, Callback callback) {
        System.out.println("Google purchase " + sku + (paid ? " paid" : " unpaid"));
        callback.onResult(paid, sku);
    }

    public void queryPurchases(List<String> skus, Callback callback) {
        System.out.println("Google queryPurchases " + skus + ": none unfinished");
        callback.onResult(true, "[]");
    }

    public void unlockAchievement(String achievementId) {
        System.out.println("Google unlockAchievement " + achievementId);
    }

    public void signOut() {
        System.out.println("Google signOut");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("Google onActivityResult " + requestCode + " " + resultCode);
    }
}
