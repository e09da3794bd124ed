package com.bytedance.sdk.djx.proguard2.home

import android.content.Context
import android.widget.TextView
import com.bytedance.sdk.djx.core.business.view.rv.adapter.MultiItemTypeAdapter
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.model.SourceMode
import com.bytedance.sdk.djx.model.ev.BEHomeFirstFrame
import com.bytedance.sdk.djx.model.ev.BEHomeLoadFrame
import com.bytedance.sdk.djx.utils.bus.DJXBus
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.novsdk_core.R

/**
 * Story cells; the cell's view carries its story as its tag for exposure tracking. The first cell shown
 * posts the first frame, every cell loaded posts a load frame.
 */
open class RecommendAdapter(context: Context?) : MultiItemTypeAdapter(context) {
    /**
     * Kept per adapter, so each adapter posts the first frame once.
     */
    private var firstShown = false

    override fun getLayoutId() = R.layout.nov_item_recommend

    override fun convert(holder: BaseViewHolder, data: Any?, position: Int) {
        // Items that are not NovStory are left unbound and post no frame events.
        val story = data as? NovStory ?: return
        val view = holder.itemView
        // ExposureTracker reads this tag to tell which story a child shows.
        view.tag = story
        // A layout without one of these views just skips that field.
        view.findViewById<TextView>(R.id.nov_item_title)?.text = story.title
        view.findViewById<TextView>(R.id.nov_item_author)?.text = story.author
        view.findViewById<TextView>(R.id.nov_item_desc)?.text = story.desc
        // The first frame is posted before the same cell's load frame.
        if (!firstShown) {
            firstShown = true
            DJXBus.getInstance().sendEvent(BEHomeFirstFrame(SourceMode.MINI_STORY, position))
        }
        DJXBus.getInstance().sendEvent(BEHomeLoadFrame(SourceMode.MINI_STORY, position))
    }
}
