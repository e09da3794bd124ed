package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.api.ChapterApi
import com.bytedance.sdk.djx.proguard2.cache.ReadProgressStore
import com.bytedance.sdk.djx.proguard2.model.CatalogItem
import com.bytedance.sdk.djx.proguard2.response.ApiResponse
import com.bytedance.sdk.djx.utils.LG

/**
 * A book's catalog: the chapter the reader is at, and loading of an item on demand.
 */
interface IndexProvider {
    val progress: CatalogItem
    fun loadItem(position: Int)
}

/**
 * The book's chapter list from the content service; the current chapter is the saved progress, else the
 * first chapter.
 */
class BookIndexProvider(private val book: NovBookData, private val onChange: () -> Unit) : IndexProvider {
    val items = ArrayList<NovIndexData>()
    private val store = ReadProgressStore(book.bookId)
    /**
     * Positions stay recorded for as long as the provider lives.
     */
    private val requested = HashSet<Int>()

    /**
     * With no chapters loaded, the progress is a CatalogItem with an empty id and name.
     */
    override val progress: CatalogItem
        get() = items.find { it.chapterId == store.getChapterIndex() } ?: items.firstOrNull() ?: CatalogItem("", "")

    /**
     * Each position is loaded once, so an item that stays blank does not load again.
     */
    override fun loadItem(position: Int) {
        // add returns false for a position already seen; each new position reloads the whole
        // chapter list, not only that item.
        if (requested.add(position)) load()
    }

    fun load() {
        ChapterApi.requestChapters(book.bookId, object : IApiCallback<ApiResponse> {
            @Suppress("UNCHECKED_CAST")
            override fun onApiSuccess(d: ApiResponse?) {
                // Replaces the list, so a reload does not add the chapters twice.
                items.clear()
                items.addAll(d?.data as List<NovIndexData>? ?: emptyList())
                onChange()
            }

            // The items stay as they were and onChange is not called; the position stays recorded,
            // so it does not load again.
            override fun onApiFailure(error: DJXError, d: ApiResponse?) {
                LG.w("BookIndexProvider", "chapters of ${book.bookId}: ${error.msg}")
            }
        })
    }
}
