package com.bytedance.sdk.djx.proguard2.home

import android.content.Context
import com.bytedance.sdk.nov.novsdk_core.R

/**
 * Feed cells also show the story's description.
 */
class FeedAdapter(context: Context?) : RecommendAdapter(context) {
    /**
     * Binds cells the same way as RecommendAdapter; only the layout differs.
     */
    override fun getLayoutId() = R.layout.nov_item_feed
}
