/*
 * Adds the ad content plugin to the engine's plugin registry; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.zero.flutter_adcontent.FlutterAdcontentPlugin());
    }
}
