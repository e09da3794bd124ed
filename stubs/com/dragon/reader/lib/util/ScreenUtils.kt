// Stand-in for the reader engine's screen helper.
package com.dragon.reader.lib.util

import android.content.Context

object ScreenUtils {
    fun dpToPx(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
