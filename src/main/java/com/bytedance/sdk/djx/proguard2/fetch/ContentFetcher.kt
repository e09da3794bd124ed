/*
 * Fetches one chapter of the reader's open book through ChapterApi and returns whatever the
 * callback left behind.
 */
package com.bytedance.sdk.djx.proguard2.fetch

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.api.ChapterApi
import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.response.ApiResponse

class ContentFetcher(private val client: ReaderClient) {
    /**
     * The chapter's HTML as a ChapterRef, or the DJXError that the content service answered.
     */
    fun fetch(chapterId: String): Any? {
        var answer: Any? = null
        ChapterApi.requestChapter(client.bookInfoProvider.bookData.bookId, chapterId, object : IApiCallback<ApiResponse> {
            override fun onApiSuccess(d: ApiResponse?) {
                answer = d?.data
            }

            override fun onApiFailure(error: DJXError, d: ApiResponse?) {
                answer = error
            }
        })
        // Holds a value only if the callback ran before requestChapter returned; otherwise it is
        // null, as for a success without data.
        return answer
    }
}
