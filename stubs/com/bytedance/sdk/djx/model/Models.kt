// Stand-ins for the content SDK's models that the plugin and the SDK's own novel code use.
package com.bytedance.sdk.djx.model

import android.view.View
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener

class DJXError(@JvmField val code: Int, @JvmField val msg: String)

class DJXEpisodeStatus(val index: Int, val isLocked: Boolean)

enum class DJXDramaUnlockAdMode { MODE_COMMON, MODE_SPECIFIC }

enum class DJXDramaUnlockMethod { METHOD_AD }

enum class DJXUnlockModeType { UNLOCKTYPE_DEFAULT }

enum class SourceMode { MINI_STORY }

class DJXDramaUnlockInfo(
    val dramaId: Long,
    val lockSet: Int,
    val method: DJXDramaUnlockMethod,
    val showDialog: Boolean,
    val unlockId: String,
    val cancel: Boolean,
    val type: DJXUnlockModeType
)

/** The detail settings, kept by name in [settings] for the player stand-in. */
class DJXDramaDetailConfig private constructor(
    val mode: DJXDramaUnlockAdMode,
    val freeSet: Int,
    val unlockListener: IDJXDramaUnlockListener?
) {
    val settings = HashMap<String, Any?>()
    var listener: IDJXDramaListener? = null
        private set
    var adListener: IDJXAdListener? = null
        private set

    private fun set(key: String, value: Any?) = apply { settings[key] = value }
    fun hideTopInfo(hide: Boolean) = set("hideTopInfo", hide)
    fun setTopOffset(offset: Int) = set("topOffset", offset)
    fun hideBottomInfo(hide: Boolean) = set("hideBottomInfo", hide)
    fun setBottomOffset(offset: Int) = set("bottomOffset", offset)
    fun hideRewardDialog(hide: Boolean) = set("hideRewardDialog", hide)
    fun hideMore(hide: Boolean) = set("hideMore", hide)
    fun hideCellularToast(hide: Boolean) = set("hideCellularToast", hide)
    /**
     * The stub keeps only the flag and drops the back listener, whereas the SDK calls that
     * listener when its back button is tapped.
     */
    fun hideBack(hide: Boolean, onBack: View.OnClickListener?) = set("hideBack", hide)
    fun hideLikeButton(hide: Boolean) = set("hideLikeButton", hide)
    fun hideFavorButton(hide: Boolean) = set("hideFavorButton", hide)
    fun listener(listener: IDJXDramaListener?) = apply { this.listener = listener }
    fun adListener(listener: IDJXAdListener?) = apply { adListener = listener }

    companion object {
        @JvmStatic
        fun obtain(mode: DJXDramaUnlockAdMode, freeSet: Int, unlockListener: IDJXDramaUnlockListener?) =
            DJXDramaDetailConfig(mode, freeSet, unlockListener)
    }
}
