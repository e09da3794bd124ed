// Stand-in for Flutter's engine: holds the messenger that the Dart side talks through, the platform view
// registry and the plugins.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.PluginRegistry
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

class FlutterEngine(context: Context) {
    val dartExecutor = BinaryMessenger()
    val platformViewRegistry = PlatformViewRegistry()
    /**
     * Unlike Flutter's engine, this one registers no plugins itself.
     */
    val plugins = PluginRegistry(
        FlutterPlugin.FlutterPluginBinding(context.applicationContext, dartExecutor, platformViewRegistry)
    )
}
