/*
 * Bridges two content SDK listener types into the plugin's ad event stream. getIDJXAdListener and
 * getIDPAdListener each build an anonymous listener. Each callback logs under the given tag, and
 * most callbacks also turn the SDK callback into an AdEvent, AdErrorEvent or AdRewardEvent keyed
 * by the map's "ad_id". Every event goes through sendEvent(AdEvent), which hands it to the
 * AdEventHandler singleton, the only shared state here. Both listeners emit the same event names,
 * so downstream code receives one vocabulary whichever SDK raised the callback.
 */
package com.zero.flutter_adcontent.utils;

import android.util.Log;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.dp.IDPAdListener;
import com.zero.flutter_gromore_ads.event.AdErrorEvent;
import com.zero.flutter_gromore_ads.event.AdEvent;
import com.zero.flutter_gromore_ads.event.AdEventHandler;
import com.zero.flutter_gromore_ads.event.AdRewardEvent;

import java.util.Map;

public class AdEventUtils {

    /**
     * The tag is used only as the log tag. Each call returns a new listener instance.
     */
    public static IDJXAdListener getIDJXAdListener(String tag) {
        // The anonymous listener captures tag. Each override calls the base implementation before
        // logging, so whatever the base class does still runs ahead of event dispatch.
        return new IDJXAdListener() {

            /**
             * 广告数据请求
             */
            @Override
            public void onDJXAdRequest(Map<String, Object> map) {
                super.onDJXAdRequest(map);
                Log.d(tag, "onDJXAdRequest");

                // A request start is reported as onAdLoaded and a request success as onAdPresent.
                // The other listener uses the same names.
                AdEventUtils.sendEvent(map, "onAdLoaded");
            }

            @Override
            public void onDJXAdRequestSuccess(Map<String, Object> map) {
                super.onDJXAdRequestSuccess(map);
                Log.d(tag, "onDJXAdRequestSuccess");
                AdEventUtils.sendEvent(map, "onAdPresent");
            }

            @Override
            public void onDJXAdRequestFail(int errCode, String errMsg, Map<String, Object> map) {
                super.onDJXAdRequestFail(errCode, errMsg, map);
                // map.toString() is called directly, so this log line expects a non-null map.
                Log.d(tag, "onDJXAdRequestFail errCode:" + errCode + " errMsg:" + errMsg + " map:" + map.toString());

                // The SDK's code and message pass through unchanged; only ad_id is taken from the
                // map.
                AdEventUtils.sendErrorEvent(map, errCode, errMsg);
            }


            @Override
            public void onDJXAdFillFail(Map<String, Object> map) {
                super.onDJXAdFillFail(map);
                Log.d(tag, "onDJXAdFillFail map:" + map.toString());

                // A fill failure carries no SDK code, so the fixed code -200 and a fixed message
                // are sent instead. Receivers matching on errCode see -200 for this case.
                AdEventUtils.sendErrorEvent(map, -200, "渲染失败");
            }

            /**
             * 广告展示
             */
            @Override
            public void onDJXAdShow(Map<String, Object> map) {
                super.onDJXAdShow(map);
                Log.d(tag, "onDJXAdShow");

                // Showing the ad is reported as an exposure event.
                AdEventUtils.sendEvent(map, "onAdExposure");
            }

            @Override
            public void onDJXAdPlayStart(Map<String, Object> map) {
                super.onDJXAdPlayStart(map);
                // Play start, pause and continue are only logged; none of them sends an event to
                // AdEventHandler.
                Log.d(tag, "onDJXAdPlayStart");
            }

            @Override
            public void onDJXAdPlayPause(Map<String, Object> map) {
                super.onDJXAdPlayPause(map);
                Log.d(tag, "onDJXAdPlayPause");
            }

            @Override
            public void onDJXAdPlayContinue(Map<String, Object> map) {
                super.onDJXAdPlayContinue(map);
                Log.d(tag, "onDJXAdPlayContinue");
            }

            @Override
            public void onDJXAdPlayComplete(Map<String, Object> map) {
                super.onDJXAdPlayComplete(map);
                Log.d(tag, "onDJXAdPlayComplete");

                // Play completion maps to onAdComplete, independent of any reward callback.
                AdEventUtils.sendEvent(map, "onAdComplete");
            }


            @Override
            public void onDJXAdClicked(Map<String, Object> map) {
                super.onDJXAdClicked(map);
                Log.d(tag, "onDJXAdClicked");

                AdEventUtils.sendEvent(map, "onAdClicked");
            }

            /**
             * reward_verify  true 表示有效奖励行为 false 表示无效奖励行为
             */
            @Override
            public void onRewardVerify(Map<String, Object> map) {
                super.onRewardVerify(map);
                Log.d(tag, "onRewardVerify");

                // sendRewardEvent reduces the whole reward payload to ad_id and the reward_verify
                // flag.
                AdEventUtils.sendRewardEvent(map);
            }

            @Override
            public void onSkippedVideo(Map<String, Object> map) {
                super.onSkippedVideo(map);
                Log.d(tag, "onSkippedVideo");

                // A skip is reported as onAdSkip with no reward or error event.
                AdEventUtils.sendEvent(map, "onAdSkip");
            }
        };
    }

    /**
     * Mirrors getIDJXAdListener for IDPAdListener. It uses the same callback-to-event mapping and
     * the same -200 fill-failure code, and it sends no events for play start, pause or continue.
     * Only some log lines differ, by also printing the map.
     */
    public static IDPAdListener getIDPAdListener(String tag) {
        return new IDPAdListener() {

            /**
             * 广告数据请求
             */
            @Override
            public void onDPAdRequest(Map<String, Object> map) {
                super.onDPAdRequest(map);
                Log.d(tag, "onDPAdRequest");
                AdEventUtils.sendEvent(map, "onAdLoaded");
            }

            @Override
            public void onDPAdRequestSuccess(Map<String, Object> map) {
                super.onDPAdRequestSuccess(map);
                Log.d(tag, "onDPAdRequestSuccess");
                AdEventUtils.sendEvent(map, "onAdPresent");
            }

            @Override
            public void onDPAdRequestFail(int errCode, String errMsg, Map<String, Object> map) {
                super.onDPAdRequestFail(errCode, errMsg, map);
                Log.d(tag, "onDPAdRequestFail errCode:" + errCode + " errMsg:" + errMsg + " map:" + map.toString());

                AdEventUtils.sendErrorEvent(map, errCode, errMsg);
            }

            @Override
            public void onDPAdFillFail(Map<String, Object> map) {
                super.onDPAdFillFail(map);
                Log.d(tag, "onDPAdFillFail map:" + map.toString());

                AdEventUtils.sendErrorEvent(map, -200, "渲染失败");
            }

            /**
             * 广告展示
             */
            @Override
            public void onDPAdShow(Map<String, Object> map) {
                super.onDPAdShow(map);
                // Unlike the other listener, show also logs the full map via toString, so it
                // expects a non-null map.
                Log.d(tag, "onDPAdShow map:" + map.toString());

                AdEventUtils.sendEvent(map, "onAdExposure");
            }

            @Override
            public void onDPAdPlayStart(Map<String, Object> map) {
                super.onDPAdPlayStart(map);
                Log.d(tag, "onDPAdPlayStart");
            }

            @Override
            public void onDPAdPlayPause(Map<String, Object> map) {
                super.onDPAdPlayPause(map);
                Log.d(tag, "onDPAdPlayPause");
            }

            @Override
            public void onDPAdPlayContinue(Map<String, Object> map) {
                super.onDPAdPlayContinue(map);
                Log.d(tag, "onDPAdPlayContinue");
            }

            @Override
            public void onDPAdPlayComplete(Map<String, Object> map) {
                super.onDPAdPlayComplete(map);
                Log.d(tag, "onDPAdPlayComplete");

                AdEventUtils.sendEvent(map, "onAdComplete");
            }


            @Override
            public void onDPAdClicked(Map<String, Object> map) {
                super.onDPAdClicked(map);
                Log.d(tag, "onDPAdClicked");

                AdEventUtils.sendEvent(map, "onAdClicked");
            }

            /**
             * reward_verify  true 表示有效奖励行为 false 表示无效奖励行为
             */
            @Override
            public void onRewardVerify(Map<String, Object> map) {
                super.onRewardVerify(map);
                Log.d(tag, "onRewardVerify map:" + map);

                AdEventUtils.sendRewardEvent(map);
            }

            @Override
            public void onSkippedVideo(Map<String, Object> map) {
                super.onSkippedVideo(map);
                Log.d(tag, "onSkippedVideo");

                AdEventUtils.sendEvent(map, "onAdSkip");
            }
        };
    }

    /**
     * Every helper below funnels into this overload, which delivers to the shared AdEventHandler
     * instance.
     */
    public static void sendEvent(AdEvent event) {
        AdEventHandler.getInstance().sendEvent(event);
    }

    public static void sendEvent(Map<String, Object> map, String eventName) {
        // ad_id is cast to String, so a non-String value throws ClassCastException. A missing key
        // gives a null adId, which is passed on as is.
        String adId = (String) map.get("ad_id");
        sendEvent(new AdEvent(adId, eventName));
    }

    public static void sendErrorEvent(Map<String, Object> map, int errCode, String errMsg) {
        String adId = (String) map.get("ad_id");
        sendEvent(new AdErrorEvent(adId, errCode, errMsg));
    }

    public static void sendRewardEvent(Map<String, Object> map) {
        String adId = (String) map.get("ad_id");
        // reward_verify is unboxed to boolean, so the map must hold a Boolean under that key; a
        // missing key throws NullPointerException.
        boolean verify = (boolean) map.get("reward_verify");
        // Only adId and verify come from the SDK. The other seven arguments are constant zeros and
        // fixed strings, identical on every call.
        sendEvent(new AdRewardEvent(adId, 0, verify, 0, "不支持", 0, "none", "不支持", "不支持"));
    }
}
