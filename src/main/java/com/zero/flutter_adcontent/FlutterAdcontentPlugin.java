/*
 * Registers the plugin's method channel and event channel when the Flutter engine attaches, and
 * routes both to a PluginDelegate only while an activity is attached. A new delegate is built on
 * each activity attach, including after a configuration change. Both channel handlers are cleared
 * on every detach.
 */
package com.zero.flutter_adcontent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class FlutterAdcontentPlugin implements FlutterPlugin, ActivityAware {
    private FlutterPluginBinding bind;
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private PluginDelegate delegate;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding bind) {
        // Kept because the delegate is built later, in onAttachedToActivity, and needs this
        // binding, so the engine attach must come first.
        this.bind = bind;
        methodChannel = new MethodChannel(bind.getBinaryMessenger(), "flutter_adcontent");
        eventChannel = new EventChannel(bind.getBinaryMessenger(), "flutter_adcontent_event");
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // A new delegate per attach means the four view registrations below run again after every
        // configuration change.
        delegate = new PluginDelegate(binding.getActivity(), bind);
        methodChannel.setMethodCallHandler(delegate);
        eventChannel.setStreamHandler(delegate);
        delegate.regDramaView();
        delegate.regTheaterView();
        delegate.regVideoView();
        delegate.regNovelView();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Configuration changes reuse the full detach and attach path, so the delegate is replaced
        // rather than kept.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Unhooks the delegate, and with it the activity, until the next attach sets a fresh one.
        delegate = null;
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
    }
}
