package com.bytedance.sdk.djx.proguard2.chapter

import org.json.JSONObject

/**
 * One chapter's HTML, as ChapterApi.requestChapter answers it.
 */
class ChapterRef(val html: String)

/**
 * A locked point of a chapter: [id] is the page it locks.
 */
class LockPoint(val id: Int, var unlocked: Boolean) {
    fun isUnlocked() = unlocked

    companion object {
        /**
         * Null for a missing entry or one without a page id.
         */
        fun parse(json: JSONObject?): LockPoint? {
            if (json == null || !json.has("id")) return null
            // optBoolean makes a missing "unlocked" false, so the page counts as locked.
            return LockPoint(json.optInt("id"), json.optBoolean("unlocked"))
        }
    }
}
