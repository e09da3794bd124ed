// Stand-ins for the reader engine's helpers: lock handling, page info and line view layout.
package com.bytedance.sdk.nov.core.reader

import android.content.res.Resources
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.model.PageData
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.model.NovPage

object ReaderLockHelper {
    fun onPageLocked(from: Int, client: ReaderClient) {
        LG.i("ReaderLockHelper", "page locked, reader opened from $from")
        ReaderActivity.current?.takeIf { it.client === client }?.locked = true
    }

    /** Starts the unlock flow of the open reader's locked page. */
    fun requestUnlock() {
        ReaderActivity.current?.takeIf { it.locked }?.unlock()
    }
}

object ReaderPageUtils {
    /** A page without a locked lock point is never intercepted. */
    fun isIgnoredPage(page: PageData) = page.chapter?.isLockPointUnlocked(page.index) ?: true

    fun toPageInfo(page: PageData) = NovPage(page.chapter?.chapterId ?: "", page.chapter?.name ?: "", page.index)
}

object ReaderViewHelper {
    /** Puts [view] in [container] at [rect], its top moved down by [offset]; a locker goes over the text. */
    fun layoutView(container: ViewGroup?, view: View, rect: RectF, isLocker: Boolean = false, offset: Float = 0f) {
        container ?: return
        val top = rect.top + offset
        val params = FrameLayout.LayoutParams(rect.width().toInt(), (rect.bottom - top).toInt())
        params.leftMargin = rect.left.toInt()
        params.topMargin = top.toInt()
        (view.parent as ViewGroup?)?.removeView(view)
        container.addView(view, params)
        if (isLocker) view.bringToFront()
    }

    fun measureView(view: View) = view.measure(
        View.MeasureSpec.makeMeasureSpec(Resources.getSystem().displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
}
