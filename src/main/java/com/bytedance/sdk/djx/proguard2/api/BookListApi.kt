package com.bytedance.sdk.djx.proguard2.api

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.chapter.ChapterRef
import com.bytedance.sdk.djx.proguard2.novel.NovBookData
import com.bytedance.sdk.djx.proguard2.novel.NovIndexData
import com.bytedance.sdk.djx.proguard2.response.ApiResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Passes a content service answer on to [callback], converted; a failure is passed on as it is.
 */
fun <T, R> relay(callback: IApiCallback<R>, convert: (T) -> R?) = object : IApiCallback<T> {
    // Null data stays null, and convert is not called for it.
    override fun onApiSuccess(d: T?) = callback.onApiSuccess(d?.let(convert))
    // The failure's data is dropped, because a T cannot be handed on where an R is expected.
    override fun onApiFailure(error: DJXError, d: T?) = callback.onApiFailure(error, null)
}

/**
 * Each book's JSON becomes a NovBookData, in the same order.
 */
private fun books(callback: IApiCallback<ApiResponse>) =
    relay<List<JSONObject>, ApiResponse>(callback) { ApiResponse(it.map(NovBookData::parse)) }

/**
 * Book lists: the data of each answer is a list of [NovBookData], or of categories.
 */
object BookListApi {
    fun requestBooks(page: Int, count: Int, callback: IApiCallback<ApiResponse>) =
        ContentService.requestBooks(page, count, books(callback))

    fun requestStories(categoryId: Int, page: Int, count: Int, callback: IApiCallback<ApiResponse>) =
        ContentService.requestStories(categoryId, page, count, books(callback))

    /**
     * Categories are passed on without conversion.
     */
    fun requestCategories(callback: IApiCallback<ApiResponse>) =
        ContentService.requestCategories(relay(callback) { ApiResponse(it) })
}

/**
 * A book's chapters: the list of [NovIndexData], or one chapter's HTML as a [ChapterRef].
 */
object ChapterApi {
    /**
     * optJSONObject gives null for an entry that is not an object, and mapNotNull drops that entry
     * and any entry parse returns null for.
     */
    fun requestChapters(bookId: String, callback: IApiCallback<ApiResponse>) =
        ContentService.requestChapters(bookId, relay<JSONArray, ApiResponse>(callback) { array ->
            ApiResponse((0 until array.length()).mapNotNull { NovIndexData.parse(array.optJSONObject(it)) })
        })

    fun requestChapter(bookId: String, chapterId: String, callback: IApiCallback<ApiResponse>) =
        ContentService.requestChapter(bookId, chapterId, relay(callback) { ApiResponse(ChapterRef(it)) })
}
