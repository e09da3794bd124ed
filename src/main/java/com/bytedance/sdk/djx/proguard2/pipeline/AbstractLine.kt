package com.bytedance.sdk.djx.proguard2.pipeline

import com.bytedance.sdk.djx.proguard2.model.PageArgs

/**
 * A step that works on a page after it is laid out and before it is drawn.
 */
abstract class AbstractLine {
    /**
     * args holds the pages around the current one, with the current page at 1.
     */
    abstract fun process(args: PageArgs)
}
