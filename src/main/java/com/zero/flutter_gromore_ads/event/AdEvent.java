package com.zero.flutter_gromore_ads.event;

import java.util.HashMap;

/**
 * An ad event for the Flutter side: the ad id and the event name.
 */
public class AdEvent {
    public final String adId;
    public final String action;

    public AdEvent(String adId, String action) {
        this.adId = adId;
        this.action = action;
    }

    /**
     * Builds a new map on each call; subclasses put their own keys into it.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adId", adId);
        map.put("action", action);
        return map;
    }
}
