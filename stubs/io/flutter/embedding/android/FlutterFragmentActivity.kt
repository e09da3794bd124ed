// Stand-in for Flutter's FlutterFragmentActivity (the engine is not served): it creates the engine, registers
// the plugins through GeneratedPluginRegistrant as the real embedding does, attaches ActivityAware plugins and
// shows in its window the platform views that the Dart side creates.
package io.flutter.embedding.android

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.FlutterEngine

open class FlutterFragmentActivity : FragmentActivity() {
    lateinit var flutterEngine: FlutterEngine
        private set
    private lateinit var platformViews: FrameLayout
    private var nextViewId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The platform views' fragments are not restored: the Dart side creates its views again.
        super.onCreate(null)
        platformViews = FrameLayout(this).also { setContentView(it) }
        // A configuration change keeps the engine, as the real embedding does.
        @Suppress("DEPRECATION")
        val retained = lastCustomNonConfigurationInstance as FlutterEngine?
        if (retained != null) {
            flutterEngine = retained
            retained.plugins.reattachToActivityForConfigChanges(this)
        } else {
            flutterEngine = FlutterEngine(this)
            // A missing GeneratedPluginRegistrant throws here; Flutter only logs it.
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                .getMethod("registerWith", FlutterEngine::class.java).invoke(null, flutterEngine)
            flutterEngine.plugins.attachToActivity(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRetainCustomNonConfigurationInstance(): Any = flutterEngine

    override fun onDestroy() {
        if (isChangingConfigurations) {
            flutterEngine.plugins.detachFromActivityForConfigChanges()
        } else {
            flutterEngine.plugins.detachFromActivity()
            flutterEngine.plugins.removeAll()
        }
        super.onDestroy()
    }

    /** Dart side: creates a registered platform view with its creation arguments in this window; returns its id. */
    fun createPlatformView(viewType: String, arguments: Any?): Int {
        val id = nextViewId++
        platformViews.addView(flutterEngine.platformViewRegistry.create(viewType, this, id, arguments).view)
        return id
    }
}
