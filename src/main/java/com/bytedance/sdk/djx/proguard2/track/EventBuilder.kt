/*
 * Collects event parameters in a JSON object through chained put calls, then send adds fixed
 * common fields and uploads the event under its name.
 */
package com.bytedance.sdk.djx.proguard2.track

import android.text.TextUtils
import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.net.log.Upload4AppLog
import org.json.JSONObject

class EventBuilder private constructor(private val eventName: String) {

    private val params = JSONObject()

    companion object FACTORY {
        fun newEvent(event: String): EventBuilder = EventBuilder(event)
    }

    fun put(key: String?, value: String?): EventBuilder {
        try {
            // String values are stored only when both key and value are non-empty, so an empty
            // site id is left out at send time. Any exception is swallowed, so the chain never
            // throws.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                com.bytedance.sdk.djx.utils.JSON.putObject(params, key, value)
            }
        } catch (_: Throwable) {
        }
        return this
    }

    fun put(key: String?, value: Long): EventBuilder {
        try {
            // Numeric overloads skip only an empty key; a zero value is still stored.
            if (!TextUtils.isEmpty(key)) {
                com.bytedance.sdk.djx.utils.JSON.putLong(params, key, value)
            }
        } catch (_: Throwable) {
        }
        return this
    }

    fun put(key: String?, value: Int): EventBuilder {
        try {
            if (!TextUtils.isEmpty(key)) {
                com.bytedance.sdk.djx.utils.JSON.putInt(params, key, value)
            }
        } catch (_: Throwable) {
        }
        return this
    }

    fun send() {
        // Common fields are added at send time, after the caller's fields, and are added again on
        // each send call.
        addCommonParams()
        Upload4AppLog.DEFAULT.send(eventName, null, params, null)
    }

    private fun addCommonParams() {
        put("sdk_version", "2.6.0.0")
        put("site_id", DevInfo.sSiteId)
        put("mode", "mini_story")
    }
}
