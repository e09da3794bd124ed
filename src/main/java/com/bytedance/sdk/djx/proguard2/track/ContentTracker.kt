/*
 * Sends analytics events through EventBuilder for a content style fixed by its factory, either
 * homepage or reader. reportActivate sends an activation event carrying that style. reportError
 * sends an error's message and full stack trace, but only when the trace mentions the root package
 * of INovService's package; otherwise nothing is sent.
 */
package com.bytedance.sdk.djx.proguard2.track

import android.view.View
import com.bytedance.sdk.nov.api.INovService
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 内容埋点
 */
class ContentTracker private constructor(
    private val contentView: View?,
    private val contentStyle: String
) {

    private val lazyExtras: JSONObject by lazy { DefaultJsonProvider.createJson() }

    companion object {
        fun homepageTracker(): ContentTracker {
            return ContentTracker(null, "homepage")
        }

        fun readerTracker(): ContentTracker {
            return ContentTracker(null, "reader")
        }
    }

    fun reportActivate() {
        EventBuilder.newEvent("app_activate")
            .put("content_style", contentStyle)
            .send()
    }

    fun reportError(e: Throwable?) {
        if (e == null) return
        val stackTrace = buildStackTrace(e)
        // An empty trace marks an error from outside the SDK's packages, or an unresolvable
        // package name, so it is dropped.
        if (stackTrace.isEmpty()) return
        EventBuilder.newEvent("rxjava_error_msg")
            .put("msg", e.message ?: "")
            .put("stack_trace", stackTrace)
            .send()
    }

    private fun buildStackTrace(e: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)

        // For example, a package "a.b.c" gives root "a.b", and the trace must contain "a.b"; a
        // null package or one with no dot, or only a leading dot, yields "".
        val packageName = INovService::class.java.`package`?.name
        if (packageName != null && packageName.lastIndexOf(".") > 0) {
            val rootPackage = packageName.substring(0, packageName.lastIndexOf("."))
            if (sw.toString().contains(rootPackage)) {
                return sw.toString()
            }
        }
        return ""
    }

    private object DefaultJsonProvider {
        fun createJson(): JSONObject {
            return com.bytedance.sdk.djx.utils.JSON.build()
        }
    }
}
