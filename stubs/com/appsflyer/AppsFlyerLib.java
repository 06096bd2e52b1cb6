package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the AppsFlyer analytics SDK, which is not rebuilt: it logs what the game sends.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String devKey) {
        System.out.println("AppsFlyer startTracking " + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("AppsFlyer trackEvent " + eventName + " " + new TreeMap<>(eventValues));
    }
}
