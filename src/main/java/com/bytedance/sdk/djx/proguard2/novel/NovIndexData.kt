/*
 * Holds one catalog entry made of chapter info and the lock points attached to it, built from a
 * JSON object. parse reads index, name and p_counts into a NovChapter and turns the unlock_points
 * array into LockPoint objects. The query methods then check those points either by id or across
 * the whole list.
 */
package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.djx.proguard2.chapter.LockPoint
import com.bytedance.sdk.djx.proguard2.model.CatalogItem
import com.bytedance.sdk.djx.utils.JSON
import com.bytedance.sdk.nov.api.model.NovChapter
import org.json.JSONArray
import org.json.JSONObject

/**
 *     desc   : 章节目录数据
 *
 */
data class NovIndexData(val chapterInfo: NovChapter, var lockPoints: List<LockPoint>) : CatalogItem(chapterInfo.index, chapterInfo.name) {
    companion object ChapterParser {
        fun parse(json: JSONObject?): NovIndexData? {
            // A null object gives null rather than an entry filled with defaults.
            json ?: return null

            val index = JSON.getString(json, "index")
            val name = JSON.getString(json, "name")
            val count = JSON.getInt(json, "p_counts")
            val chapter = NovChapter(index, name, count)

            val unLockArr = JSON.getJsonArray(json, "unlock_points")
            val lockPoints = parseLockPoints(unLockArr)

            return NovIndexData(chapter, lockPoints)
        }

        private fun parseLockPoints(array: JSONArray?): List<LockPoint> {
            if (array != null) {
                val list = mutableListOf<LockPoint>()
                for (i in 0 until array.length()) {
                    // Entries for which LockPoint.parse returns null are skipped, so the list can
                    // be shorter than the array.
                    val lockPoint = LockPoint.parse(array.optJSONObject(i))
                    if (lockPoint != null) {
                        list.add(lockPoint)
                    }
                }
                return list
            } else {
                return emptyList()
            }
        }
    }

    /**
     * A position with no matching lock point counts as unlocked. If several points share the id,
     * only the first one found is checked.
     */
    fun isLockPointUnlocked(pos: Int): Boolean {
        val lockPoint = lockPoints.find { it.id == pos }
        return lockPoint == null || lockPoint.isUnlocked()
    }

    /**
     * True when at least one point is still locked. An empty list gives false.
     */
    fun hasLockedPoint(): Boolean {
        return lockPoints.any { !it.isUnlocked() }
    }
}
