package com.bytedance.sdk.djx.proguard2.cache

/**
 * Where a book was left: its chapter index and the page in that chapter.
 */
interface ReadProgress {
    /**
     * The page counts within the chapter saved in the same call.
     */
    fun saveProgress(chapterIndex: String?, page: Int)
    fun getChapterIndex(): String
    fun getPage(): Int
}
