package com.zenranex.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Facebook plugin (Facebook sign-in and link share), which is not rebuilt. It
 * opens no Facebook screen: sign-in answers at once with a user id kept for this install, and a
 * share answers shared with the link it got.
 */
public class Facebook {

    public interface Callback {
        void onResult(boolean success, String data);
    }

    public void login(Activity activity, Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("facebook", Context.MODE_PRIVATE);
        if (!prefs.contains("user_id")) {
            prefs.edit().putString("user_id", "fb" + UUID.randomUUID().toString().replace("-", "")).commit();
        }
        String userId = prefs.getString("user_id", "");
        System.out.println("Facebook login " + userId);
        callback.onResult(true, userId);
    }

    public void shareLink(Activity activity, String link, Callback callback) {
        System.out.println("Facebook share " + link);
        callback.onResult(true, link);
    }

    public void logout() {
        System.out.println("Facebook logout");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("Facebook onActivityResult " + requestCode + " " + resultCode);
    }
}
