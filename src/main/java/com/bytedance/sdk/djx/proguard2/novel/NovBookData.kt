package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.djx.proguard2.model.BaseItem
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.nov.api.model.NovStory
import org.json.JSONObject

/**
 *     desc   : 书籍数据
 *
 */
data class NovBookData(val story: NovStory) : BaseItem(story.id.toString()) {

    /**
     * Title comes from the story and the item is always enabled, so every parsed book is
     * selectable.
     */
    init {
        setTitle(story.title)
        setEnabled(true)
    }

    companion object BookParser {
        fun parse(json: JSONObject): NovBookData {
            val bookId = JSON.getInt(json, "book_id")
            val title = JSON.getString(json, "title")
            val desc = JSON.getString(json, "desc")
            val action = JSON.getString(json, "content_truncation")
            val name = JSON.getString(json, "author")
            val url = JSON.getString(json, "cover_image")
            val vipState = JSON.getInt(json, "cover_type")
            val categoryId = JSON.getInt(json, "category_id")
            val categoryName = JSON.getString(json, "category_name")
            val total = JSON.getInt(json, "total")
            val lastTime = JSON.getLong(json, "create_time")
            val readChapter = JSON.getInt(json, "index")
            // Progress is read as a double and narrowed to Float when building the story.
            val readProgress = JSON.getDouble(json, "progress")
            val readCount = JSON.getInt(json, "stats_count")
            // Only the exact string "1" counts as collected; any other value, including a missing
            // field, gives false.
            val isCollect = JSON.getString(json, "favorite_state") == "1"
            val collectTag = JSON.getString(json, "favorite_time")
            val waitFlag = JSON.getLong(json, "action_time")
            // Arguments are positional, so their order must match the NovStory constructor.
            return NovBookData(NovStory(bookId, title, desc, action, name, url, vipState, categoryId, categoryName, total, lastTime, readChapter, readProgress.toFloat(), readCount, isCollect, collectTag, waitFlag))
        }
    }
}
