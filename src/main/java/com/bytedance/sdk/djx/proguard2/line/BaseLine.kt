package com.bytedance.sdk.djx.proguard2.line

import android.view.View
import com.bytedance.sdk.djx.proguard2.model.LineItem
import com.bytedance.sdk.djx.proguard2.reader.LineArgs

/**
 * A line shown by a view, rendered into the page at its rect.
 */
abstract class BaseLine : LineItem() {
    abstract fun getView(): View

    abstract fun render(args: LineArgs)

    /**
     * Does nothing unless overridden.
     */
    open fun onVisible() {}

    open fun onInvisible() {}
}

/**
 * A line that makes up a whole page.
 */
abstract class PageLine : BaseLine()
