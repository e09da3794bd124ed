// Stand-in for Flutter's platform views API; the registry also creates a view for the Dart side.
package io.flutter.plugin.platform

import android.content.Context
import android.view.View
import io.flutter.plugin.common.MessageCodec

interface PlatformView {
    val view: View
    fun dispose()
}

abstract class PlatformViewFactory(val createArgsCodec: MessageCodec<Any?>?) {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}

class PlatformViewRegistry {
    private val factories = HashMap<String, PlatformViewFactory>()

    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean {
        // A repeated id overwrites here; Flutter returns false.
        factories[viewTypeId] = factory
        return true
    }

    internal fun create(viewType: String, context: Context, id: Int, args: Any?) =
        factories.getValue(viewType).create(context, id, args)
}
