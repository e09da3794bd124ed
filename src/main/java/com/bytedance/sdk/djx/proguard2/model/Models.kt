package com.bytedance.sdk.djx.proguard2.model

import android.graphics.RectF
import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.novel.NovIndexData

open class BaseItem(val bookId: String) {
    private var title: String? = null
    private var enabled = false

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

open class CatalogItem(val chapterId: String, val name: String)

/**
 * A piece of chapter text: type 1 is the title, type 2 a paragraph with its idx.
 */
class ContentPart(val idx: Int, val text: String, val type: Int) {
    /**
     * An idx of -1 means the part has no paragraph index.
     */
    constructor(text: String, type: Int) : this(-1, text, type)
}

class LoadResult<T>(val dataSource: T, val contentList: List<ContentPart>)

class ReaderArgs(val id: String, val readerClient: ReaderClient)

/**
 * The pages around the current one: previous, current (at 1) and next.
 */
class PageArgs(val dataArray: Array<PageData>, val readerClient: ReaderClient)

/**
 * A page of a chapter and its lines; [index] is its position in the chapter.
 */
class PageData(val chapter: NovIndexData? = null, val index: Int = 0, val lineList: MutableList<LineItem> = ArrayList())

abstract class LineItem {
    private val rect = RectF()

    abstract fun getLineHeight(): Float

    /**
     * Always the same RectF, which layout overwrites: left 10, top 40, width 300 and line height
     * 24 give 10, 40, 310, 64.
     */
    fun getRectF() = rect

    /**
     * Places the line at [left], [top] across [width], as tall as its line height.
     */
    fun layout(left: Float, top: Float, width: Float) = rect.set(left, top, left + width, top + getLineHeight())
}
