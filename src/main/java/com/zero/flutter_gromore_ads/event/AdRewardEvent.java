/*
 * Carries the outcome of a rewarded ad: whether it was verified, the reward type, amount and name,
 * an error code and message, and custom data and user id. toMap adds all eight fields to the base
 * adId and action map, so the sink gets ten keys.
 */
package com.zero.flutter_gromore_ads.event;

import java.util.HashMap;

/**
 * A reward verification, sent as "onAdReward".
 */
public class AdRewardEvent extends AdEvent {
    public final int rewardType;
    public final boolean rewardVerify;
    public final int rewardAmount;
    public final String rewardName;
    public final int errCode;
    public final String errMsg;
    public final String customData;
    public final String userId;

    /**
     * Each field is stored as given with no check or default, so a null name, message, custom data
     * or user id reaches the map as null.
     */
    public AdRewardEvent(String adId, int rewardType, boolean rewardVerify, int rewardAmount, String rewardName,
                         int errCode, String errMsg, String customData, String userId) {
        super(adId, "onAdReward");
        this.rewardType = rewardType;
        this.rewardVerify = rewardVerify;
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.customData = customData;
        this.userId = userId;
    }

    @Override
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = super.toMap();
        map.put("rewardType", rewardType);
        map.put("rewardVerify", rewardVerify);
        map.put("rewardAmount", rewardAmount);
        map.put("rewardName", rewardName);
        map.put("errCode", errCode);
        map.put("errMsg", errMsg);
        map.put("customData", customData);
        map.put("userId", userId);
        return map;
    }
}
