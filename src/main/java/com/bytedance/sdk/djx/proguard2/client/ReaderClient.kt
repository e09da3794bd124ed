package com.bytedance.sdk.djx.proguard2.client

import android.graphics.RectF
import com.bytedance.sdk.djx.proguard2.novel.NovBookData
import com.bytedance.sdk.djx.proguard2.reader.ReaderConfig

/**
 * What the reader's pieces know of an open book: the book, the page rect, the engine's page draw helper
 * and the reader's look.
 */
class ReaderClient(book: NovBookData, rect: RectF, val pageDrawHelper: Any, val readerConfig: ReaderConfig) {
    /**
     * Built once from the constructor's book and rect, which are reachable only through these
     * providers.
     */
    val bookInfoProvider = BookInfoProvider(book)
    val rectProvider = RectProvider(rect)

    class BookInfoProvider(val bookData: NovBookData)

    class RectProvider(val rect: RectF)
}
