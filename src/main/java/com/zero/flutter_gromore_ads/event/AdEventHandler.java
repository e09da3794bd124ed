package com.zero.flutter_gromore_ads.event;

import io.flutter.plugin.common.EventChannel;

/**
 * Sends ad events to the Flutter side's event sink; nothing is sent while no one listens.
 */
public class AdEventHandler {
    /**
     * One shared handler, so every ad event goes through whichever sink was opened last.
     */
    private static final AdEventHandler instance = new AdEventHandler();
    private EventChannel.EventSink eventSink;

    public static AdEventHandler getInstance() {
        return instance;
    }

    public void openEventSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public void closeEventSink() {
        eventSink = null;
    }

    /**
     * Events sent while no sink is open, and null events, are dropped, not queued.
     */
    public void sendEvent(AdEvent event) {
        if (eventSink != null && event != null) {
            eventSink.success(event.toMap());
        }
    }
}
