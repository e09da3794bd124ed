/*
 * Seeds each book's reading progress from a server book list. init registers a bus listener and
 * requests the list, skipping the request once a success has set the has_req_net flag in the
 * shared cache store. A token update clears the stored files whose names start with the book
 * prefix and requests the list again, regardless of that flag. The callback saves each returned
 * book's story index as its chapter, at page 0.
 */
package com.bytedance.sdk.djx.proguard2.cache

import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.ev.BETokenUpdate
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.api.BookListApi
import com.bytedance.sdk.djx.proguard2.response.ApiResponse
import com.bytedance.sdk.djx.proguard2.novel.NovBookData
import com.bytedance.sdk.djx.utils.SP
import com.bytedance.sdk.djx.utils.SPUtils
import com.bytedance.sdk.djx.utils.bus.BusEvent
import com.bytedance.sdk.djx.utils.bus.DJXBus
import com.bytedance.sdk.djx.utils.bus.IBusListener
import com.nativekv.NativeKV
import java.io.File

object BookCache {
    private const val KEY_HAS_REQ_NET = "has_req_net"
    private const val KEY_BOOK_PREFIX = "nov_book_"

    private val cacheSp by lazy { SP.novReader("cache_def") }
    private val busListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent?) {
            if (event is BETokenUpdate) {
                // Any token update triggers the clear and refetch, even before init has finished
                // its first request.
                refreshBooks()
            }
        }
    }

    fun init() {
        DJXBus.getInstance().addListener(busListener)
        // The flag is written only by the success handler, so after a failed request the next init
        // call asks again.
        if (!getSp().getBoolean(KEY_HAS_REQ_NET, false)) {
            fetchBookList()
        }
    }

    fun clearBookCache() {
        val rootDir = NativeKV.getRootDir()
        if (rootDir != null) {
            val files = File(rootDir).listFiles()
            if (files != null) {
                for (f in files) {
                    // Only prefixed files without an extension are matched, and each is emptied
                    // through SPUtils by its name, not deleted; a null root dir or listing is
                    // skipped silently.
                    if (f.extension.isEmpty() && f.name.startsWith(KEY_BOOK_PREFIX)) {
                        val sp = SPUtils.getInstance(f.name)
                        sp.clear()
                    }
                }
            }
        }
    }

    private fun refreshBooks() {
        clearBookCache()
        fetchBookList()
    }

    private fun fetchBookList() {
        // The result arrives in BookListCallback, and nothing here waits for it.
        BookListApi.requestBooks(1, 50, BookListCallback())
    }

    private fun getSp(): SPUtils {
        return cacheSp
    }

    private class BookListCallback : IApiCallback<ApiResponse> {
        override fun onApiSuccess(d: ApiResponse?) {
            handleBookList(d)
        }

        override fun onApiFailure(error: DJXError, d: ApiResponse?) {
            handleFailure(error, d)
        }

        private fun handleBookList(d: ApiResponse?) {
            // The flag is set before the data check, so a response with null data still counts as
            // requested.
            getSp().put(KEY_HAS_REQ_NET, true)
            val books = d?.data as List<NovBookData>? ?: return
            for (book in books) {
                val bookId = book.bookId
                val readStore = ReadProgressStore(bookId)
                // For example, a book whose story index is 3 gets chapter "3" and page 0,
                // overwriting any progress already saved under that book id.
                readStore.saveProgress(book.story.index.toString(), 0)
            }
        }

        private fun handleFailure(e: DJXError?, d: ApiResponse?) {
            // 不处理
        }
    }
}
