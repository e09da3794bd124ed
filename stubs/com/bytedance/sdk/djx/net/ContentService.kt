// Stand-in for the content SDK's remote content service: it keeps what the host puts in (dramas, novel
// categories, books, each book's chapter entries and chapter HTML) and answers the SDK's requests from it
// by page, count, category and id. An unknown id fails with a DJXError.
package com.bytedance.sdk.djx.net

import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.nov.api.model.NovCategory
import org.json.JSONArray
import org.json.JSONObject

/**
 * This stub answers from lists the host fills, with no network request, unlike the SDK's service,
 * which fetches from its servers.
 */
object ContentService {
    val dramas = ArrayList<DJXDrama>()
    val categories = ArrayList<NovCategory>()

    /** Books in the JSON fields that NovBookData.parse reads. */
    val books = ArrayList<JSONObject>()

    /** Chapter entries by book id, in the fields that NovIndexData.parse reads. */
    val chapters = HashMap<String, JSONArray>()

    /** Chapter HTML by "bookId/chapterIndex". */
    val chapterHtml = HashMap<String, String>()

    fun clear() {
        dramas.clear()
        categories.clear()
        books.clear()
        chapters.clear()
        chapterHtml.clear()
    }

    private fun <T> page(list: List<T>, page: Int, count: Int) = list.drop((page - 1) * count).take(count)

    private fun <T> answer(value: T?, id: Any, callback: IApiCallback<T>) =
        if (value != null) callback.onApiSuccess(value) else callback.onApiFailure(DJXError(404, "unknown id: $id"), null)

    fun requestBooks(page: Int, count: Int, callback: IApiCallback<List<JSONObject>>) =
        callback.onApiSuccess(page(books, page, count))

    fun requestCategories(callback: IApiCallback<List<NovCategory>>) = callback.onApiSuccess(ArrayList(categories))

    fun requestStories(categoryId: Int, page: Int, count: Int, callback: IApiCallback<List<JSONObject>>) = answer(
        categories.find { it.id == categoryId }?.let { page(books.filter { it.optInt("category_id") == categoryId }, page, count) },
        categoryId, callback
    )

    fun requestChapters(bookId: String, callback: IApiCallback<JSONArray>) = answer(chapters[bookId], bookId, callback)

    fun requestChapter(bookId: String, chapterId: String, callback: IApiCallback<String>) =
        answer(chapterHtml["$bookId/$chapterId"], "$bookId/$chapterId", callback)

    fun requestDramas(page: Int, count: Int, callback: IApiCallback<List<DJXDrama>>) =
        callback.onApiSuccess(page(dramas, page, count))

    fun requestDrama(id: Long, callback: IApiCallback<DJXDrama>) = answer(dramas.find { it.id == id }, id, callback)
}
