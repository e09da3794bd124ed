/*
 * Wraps a NovStory as a list item keyed by the story id, and builds one from a JSON object.
 * Construction copies the story title onto the item and marks it enabled. parse reads each field
 * by key through the JSON helper and hands them to NovStory positionally. NovStory itself comes
 * back out through the list extension that publishes stories.
 */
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
     * Runs for each construction, including data-class copies, so every instance starts with the
     * story's title and is enabled.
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
            val content = JSON.getString(json, "content_truncation")
            val author = JSON.getString(json, "author")
            val coverImage = JSON.getString(json, "cover_image")
            val imageType = JSON.getInt(json, "cover_type")
            val categoryId = JSON.getInt(json, "category_id")
            val categoryName = JSON.getString(json, "category_name")
            val total = JSON.getInt(json, "total")
            val createTime = JSON.getLong(json, "create_time")
            val index = JSON.getInt(json, "index")
            // Progress is read as a double and narrowed to Float only when passed to NovStory.
            val progress = JSON.getDouble(json, "progress")
            val statsCount = JSON.getInt(json, "stats_count")
            // Only the exact string "1" counts as a favorite; any other value, including a missing
            // field, gives false.
            val isFavorite = JSON.getString(json, "favorite_state") == "1"
            val favoriteTime = JSON.getString(json, "favorite_time")
            val actionTime = JSON.getLong(json, "action_time")
            // Arguments are positional, so their order must match the NovStory constructor's
            // parameter order exactly.
            return NovBookData(NovStory(bookId, title, desc, content, author, coverImage, imageType, categoryId, categoryName, total, createTime, index, progress.toFloat(), statsCount, isFavorite, favoriteTime, actionTime))
        }
    }
}
