// Stand-ins for the content SDK's utilities: log, host context, JSON helpers, key-value stores, network
// state and units.
package com.bytedance.sdk.djx.utils

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.util.Log
import com.nativekv.NativeKV
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Properties

object LG {
    fun d(tag: String, msg: String) = Log.d(tag, msg)
    fun i(tag: String, msg: String) = Log.i(tag, msg)
    fun w(tag: String, msg: String) = Log.w(tag, msg)
    fun e(tag: String, msg: String) = Log.e(tag, msg)
}

object HostContext {
    private var context: Context? = null

    @JvmStatic
    fun getContext(): Context = context!!

    fun setContext(context: Context) {
        this.context = context
    }
}

object JSON {
    fun build() = JSONObject()
    fun getInt(json: JSONObject?, key: String) = json?.optInt(key) ?: 0
    fun getLong(json: JSONObject?, key: String) = json?.optLong(key) ?: 0L
    fun getDouble(json: JSONObject?, key: String) = json?.optDouble(key, 0.0) ?: 0.0
    fun getString(json: JSONObject?, key: String): String = json?.optString(key) ?: ""
    fun getJsonArray(json: JSONObject?, key: String): JSONArray? = json?.optJSONArray(key)
    fun putObject(json: JSONObject?, key: String?, value: Any?) {
        json?.put(key, value)
    }

    fun putLong(json: JSONObject?, key: String?, value: Long) = putObject(json, key, value)
    fun putInt(json: JSONObject?, key: String?, value: Int) = putObject(json, key, value)
}

object SP {
    /** The reader's stores share the prefix that BookCache clears. */
    fun novReader(name: String) = SPUtils.getInstance("nov_book_$name")
}

/** One store, one file; each read loads the file and each write saves it. */
class SPUtils private constructor(private val name: String) {
    private fun file() = File(NativeKV.getRootDir(), name)
    private fun load() = Properties().apply { file().takeIf { it.exists() }?.inputStream()?.use { load(it) } }
    private fun save(props: Properties) = file().outputStream().use { props.store(it, null) }

    fun getBoolean(key: String, def: Boolean) = load().getProperty(key)?.toBoolean() ?: def
    fun getInt(key: String, def: Int) = load().getProperty(key)?.toInt() ?: def
    fun getString(key: String, def: String = ""): String = load().getProperty(key, def)
    fun put(key: String, value: Any) = save(load().apply { setProperty(key, value.toString()) })
    fun clear() = save(Properties())

    companion object {
        @JvmStatic
        fun getInstance(name: String) = SPUtils(name)
    }
}

object NetworkUtils {
    @Suppress("DEPRECATION")
    fun isActive(context: Context?) =
        (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.isConnected == true
}

object UIUtil {
    fun dp2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
