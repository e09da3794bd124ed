/*
 * Adds errCode and errMsg to the base adId and action map, so an error reaches the event sink as
 * one map of four keys under "onAdError".
 */
package com.zero.flutter_gromore_ads.event;

import java.util.HashMap;

/**
 * An ad failure, sent as "onAdError" with its code and message.
 */
public class AdErrorEvent extends AdEvent {
    public final int errCode;
    public final String errMsg;

    public AdErrorEvent(String adId, int errCode, String errMsg) {
        super(adId, "onAdError");
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = super.toMap();
        map.put("errCode", errCode);
        map.put("errMsg", errMsg);
        return map;
    }
}
