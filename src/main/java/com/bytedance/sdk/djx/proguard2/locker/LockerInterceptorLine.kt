/*
 * Pipeline step that lets a caller decide whether the page in slot 1 of the page data array is
 * locked. When the caller says yes, it appends a locker line to that page and tells
 * `ReaderLockHelper`, passing the `from` value. Pages marked as ignored are skipped, and nothing
 * happens without an interceptor. The caller's locker view is used only when it reports a positive
 * measured height; otherwise the default cover is used. Either one is anchored to the bottom of
 * the client's rect.
 */
package com.bytedance.sdk.djx.proguard2.locker

import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.line.CoverLockerLine
import com.bytedance.sdk.djx.proguard2.line.CustomLockerLine
import com.bytedance.sdk.djx.proguard2.model.LineItem
import com.bytedance.sdk.djx.proguard2.model.PageArgs
import com.bytedance.sdk.djx.proguard2.model.PageData
import com.bytedance.sdk.djx.proguard2.pipeline.AbstractLine
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.core.reader.ReaderLockHelper
import com.bytedance.sdk.nov.core.reader.ReaderPageUtils
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.dragon.reader.lib.util.ScreenUtils

/**
 * 1、自定义回调实现锁章拦截，需上抛给调用者[INovLockerInterceptor]，客户端进行业务逻辑处理
 * 2、客户端支持通过[AbsNovLockerView]，自定义锁章样式
 */
class LockerInterceptorLine(
    private val customLockerInterceptor: INovLockerInterceptor?,
    private val customLockerView: AbsNovLockerView?,
    private val from: Int) : AbstractLine() {

    /**
     * 开发者拦截当前页时，在页面底部加入锁章
     */
    override fun process(args: PageArgs) {
        // The `return` inside `let` leaves `process` itself, so an ignored page is never passed to
        // the interceptor.
        customLockerInterceptor?.let { interceptor ->
            // 当前页无需拦截时直接返回
            if (ReaderPageUtils.isIgnoredPage(args.dataArray[1])) {
                return
            }

            // Slot 1 is both the page checked for being ignored and the page passed to the
            // interceptor and given the locker.
            val currentPageData = args.dataArray[1]
            if (interceptor.onInterceptPage(ReaderPageUtils.toPageInfo(currentPageData))) {
                addLocker(args.readerClient, currentPageData)

                // Runs only after the locker line has been added to the page.
                ReaderLockHelper.onPageLocked(from, args.readerClient)
            }
        }
    }

    private fun addLocker(client: ReaderClient, currentPage: PageData) {
        // Both paths reach `layoutLocker`; even with a custom view, `layoutLocker` still uses the
        // cover when the view's height is not positive.
        customLockerView?.let {
            layoutLocker(currentPage, client, it)
            return
        }

        layoutLocker(currentPage, client, null)
    }

    private fun layoutLocker(currentPage: PageData, client: ReaderClient, lockerView: AbsNovLockerView?) {
        val lockerRect = client.rectProvider.rect
        val lockerLine: LineItem

        // 客户端自定义了锁章View，或，使用默认的锁章View
        if (lockerView != null && lockerView.realMeasureHeight > 0) {
            lockerLine = CustomLockerLine(lockerView, lockerView.realMeasureHeight.toFloat())
        } else {
            lockerLine = CoverLockerLine(HostContext.getContext())
        }

        // The anchor uses the custom view's height when it chose the custom line; the cover line
        // uses 400dp, as it lays itself out. With bottom 2000 and height 600 the top is 1400.
        val anchorTop = lockerRect.bottom - (lockerView?.realMeasureHeight?.takeIf { it > 0 } ?: ScreenUtils.dpToPx(HostContext.getContext(), 400f))
        // The page offset is subtracted here, and each locker line adds it back when it lays out.
        // For example, an anchor of 1400 with offset 50 gives 1350.
        val lineDst = anchorTop - (client.pageDrawHelper as NovPageDrawHelper).pageOffset

        lockerLine.layout(lockerRect.left, lineDst, lockerRect.width())
        // The locker is appended last in the page's line list.
        currentPage.lineList.add(lockerLine)
    }
}
