package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the TalkingData game analytics SDK, which is not rebuilt: it logs what the game
 * sends.
 */
public class TalkingDataGA {

    public static void init(Context context, String appId, String channelId) {
        System.out.println("TalkingData init " + appId + " " + channelId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        System.out.println("TalkingData onEvent " + eventId + " " + new TreeMap<>(eventData));
    }
}
