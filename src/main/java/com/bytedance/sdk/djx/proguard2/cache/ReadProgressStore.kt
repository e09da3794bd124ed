/*
 * Holds one book's reading position, a chapter index and a page, in a store opened lazily under
 * the given name.
 */
package com.bytedance.sdk.djx.proguard2.cache

class ReadProgressStore(private val name: String) : ReadProgress {

    private val sp by lazy { com.bytedance.sdk.djx.utils.SP.novReader(name) }

    override fun saveProgress(chapterIndex: String?, page: Int) {
        // A null or empty chapter writes nothing, and the page is saved only together with a
        // chapter, so the two stay paired.
        if (!chapterIndex.isNullOrEmpty()) {
            sp.put(KEY_CHAPTER_INDEX, chapterIndex)
            sp.put(KEY_PAGE, page)
        }
    }

    override fun getChapterIndex(): String {
        return sp.getString(KEY_CHAPTER_INDEX)
    }

    override fun getPage(): Int {
        // Returns 0 when no page has been saved.
        return sp.getInt(KEY_PAGE, 0)
    }

    companion object {
        private const val KEY_CHAPTER_INDEX = "chapter_index"
        private const val KEY_PAGE = "page"
    }
}
