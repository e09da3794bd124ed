// Stand-in for the video SDK: its widget factory, the widget params and a feed widget that calls the
// listeners of its params as the real player does. The host's user drives it through play, pause, resume,
// seekTo, complete, close and showAd.
package com.bytedance.sdk.dp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.ad.StandInAds

object DPSdk {
    @JvmStatic
    fun factory(): IDPWidgetFactory = object : IDPWidgetFactory {
        override fun createDraw(params: DPWidgetDrawParams) = DPWidget("draw", params.settings, params.adListener, params.listener, null)
        override fun createGrid(params: DPWidgetGridParams) = DPWidget("grid", params.settings, params.adListener, null, params.listener)
        override fun createDoubleFeed(params: DPWidgetGridParams) =
            DPWidget("double_feed", params.settings, params.adListener, null, params.listener)
    }
}

interface IDPWidgetFactory {
    fun createDraw(params: DPWidgetDrawParams): IDPWidget
    fun createGrid(params: DPWidgetGridParams): IDPWidget
    fun createDoubleFeed(params: DPWidgetGridParams): IDPWidget
}

interface IDPWidget {
    fun getFragment(): Fragment
}

/** The settings are kept by name for the widget. */
abstract class DPWidgetParams<P : DPWidgetParams<P>> {
    val settings = HashMap<String, Any?>()
    var adListener: IDPAdListener? = null
        private set

    @Suppress("UNCHECKED_CAST")
    protected fun set(key: String, value: Any?) = apply { settings[key] = value } as P
    fun enableRefresh(enable: Boolean) = set("enableRefresh", enable)
    @Suppress("UNCHECKED_CAST")
    fun adListener(listener: IDPAdListener?) = apply { adListener = listener } as P
}

class DPWidgetDrawParams private constructor() : DPWidgetParams<DPWidgetDrawParams>() {
    var listener: IDPDrawListener? = null
        private set

    fun drawChannelType(type: Int) = set("drawChannelType", type)
    fun drawContentType(type: Int) = set("drawContentType", type)
    /**
     * The stub keeps only the flag and drops the close listener, whereas the SDK calls that
     * listener when its close button is tapped.
     */
    fun hideClose(hide: Boolean, onClose: View.OnClickListener?) = set("hideClose", hide)
    fun hideChannelName(hide: Boolean) = set("hideChannelName", hide)
    fun hideFollow(hide: Boolean) = set("hideFollow", hide)
    fun bottomOffset(offset: Int) = set("bottomOffset", offset)
    fun titleTopMargin(margin: Int) = set("titleTopMargin", margin)
    fun showGuide(show: Boolean) = set("showGuide", show)
    fun listener(listener: IDPDrawListener?) = apply { this.listener = listener }

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetDrawParams()
    }
}

class DPWidgetGridParams private constructor() : DPWidgetParams<DPWidgetGridParams>() {
    var listener: IDPGridListener? = null
        private set

    fun cardStyle(style: Int) = set("cardStyle", style)
    fun listener(listener: IDPGridListener?) = apply { this.listener = listener }

    companion object {
        @JvmStatic
        fun obtain() = DPWidgetGridParams()
    }
}

class DPWidget(
    val style: String,
    val settings: Map<String, Any?>,
    private val adListener: IDPAdListener?,
    private val drawListener: IDPDrawListener?,
    private val gridListener: IDPGridListener?
) : Fragment(), IDPWidget {
    var index = 0
        private set

    override fun getFragment() = this

    /**
     * The view here is only a label with the style name, where the SDK's widget shows its own
     * feed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = style }

    private fun extra(index: Int) = hashMapOf<String, Any?>("group_id" to index.toLong(), "index" to index)

    fun play(index: Int) {
        this.index = index
        drawListener?.onDPPageChange(index, extra(index))
        drawListener?.onDPVideoPlay(extra(index))
        // Every video reports the same fixed length here, where the SDK reports the playing
        // video's own length.
        drawListener?.onDurationChange(DURATION)
    }

    fun pause() = drawListener?.onDPVideoPause(extra(index))
    fun resume() = drawListener?.onDPVideoContinue(extra(index))
    fun seekTo(ms: Long) = drawListener?.onDPSeekTo(index, ms)
    fun close() = drawListener?.onDPClose()
    fun showAd() = StandInAds.showDraw(adListener)

    fun complete() {
        drawListener?.onDPVideoCompletion(extra(index))
        drawListener?.onDPVideoOver(extra(index))
    }

    companion object {
        const val DURATION = 15_000L
    }
}
