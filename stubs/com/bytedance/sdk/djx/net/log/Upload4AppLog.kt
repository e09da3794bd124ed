// Stand-in for the content SDK's analytics uploader: it keeps and logs each event it is sent.
package com.bytedance.sdk.djx.net.log

import com.bytedance.sdk.djx.utils.LG
import org.json.JSONObject

class Upload4AppLog {
    val events = ArrayList<Pair<String, JSONObject?>>()

    fun send(event: String, category: String?, params: JSONObject?, extra: JSONObject?) {
        events.add(event to params)
        LG.d("Upload4AppLog", "$event $params")
    }

    companion object {
        @JvmField
        val DEFAULT = Upload4AppLog()
    }
}
