/*
 * Starts the novel module by running BookCache setup and then installing a global RxJava error
 * handler that logs each error and passes it to a homepage tracker.
 */
package com.bytedance.sdk.djx.proguard2.init

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import com.bytedance.sdk.djx.proguard2.cache.BookCache
import com.bytedance.sdk.djx.proguard2.track.ContentTracker
import com.bytedance.sdk.djx.utils.LG

object NovInitializer {
    fun init() {
        BookCache.init()
        registerErrorHandler()
    }

    private fun registerErrorHandler() {
        // RxJavaPlugins holds one handler per process, so this replaces any handler installed
        // earlier.
        RxJavaPlugins.setErrorHandler(RxErrorHandler)
    }

    private object RxErrorHandler : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            LG.e("NovInitHelper", "rxJava error: msg= ${error.message}")
            // reportError sends only errors whose stack trace mentions the SDK's root package.
            ContentTracker.homepageTracker().reportError(error)
        }
    }
}
