package com.bytedance.sdk.djx.proguard2.reader

import android.graphics.Color
import android.view.ViewGroup
import com.bytedance.sdk.djx.proguard2.client.ReaderClient

/**
 * The reader's theme (1 white, 2 yellow, 3 green, 4 blue, 5 black) and its text colour.
 */
class ReaderConfig(var theme: Int = 1) {
    /**
     * Light grey only for theme 5; dark grey for every other value, unknown ones included.
     */
    val textColor: Int
        get() = if (theme == 5) Color.LTGRAY else Color.DKGRAY
}

/**
 * Where a line renders: the page's view and its reader.
 */
class LineArgs(val container: ViewGroup, val readerClient: ReaderClient)
