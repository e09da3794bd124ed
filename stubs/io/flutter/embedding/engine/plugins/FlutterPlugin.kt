// Stand-in for Flutter's plugin API: FlutterPlugin with its binding, and the engine's plugin registry.
package io.flutter.embedding.engine.plugins

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    class FlutterPluginBinding(
        val applicationContext: Context,
        val binaryMessenger: BinaryMessenger,
        val platformViewRegistry: PlatformViewRegistry
    )
}

class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
    private val plugins = ArrayList<FlutterPlugin>()
    private val activityAware get() = plugins.filterIsInstance<ActivityAware>()

    /**
     * Unlike Flutter's registry, adding the same plugin again attaches it a second time, and a
     * plugin added after attachToActivity never gets onAttachedToActivity.
     */
    fun add(plugin: FlutterPlugin) {
        plugins.add(plugin)
        plugin.onAttachedToEngine(binding)
    }

    fun attachToActivity(activity: Activity) =
        activityAware.forEach { it.onAttachedToActivity(ActivityPluginBinding(activity)) }

    fun reattachToActivityForConfigChanges(activity: Activity) =
        activityAware.forEach { it.onReattachedToActivityForConfigChanges(ActivityPluginBinding(activity)) }

    fun detachFromActivityForConfigChanges() = activityAware.forEach { it.onDetachedFromActivityForConfigChanges() }

    fun detachFromActivity() = activityAware.forEach { it.onDetachedFromActivity() }

    fun removeAll() {
        plugins.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}
