/*
 * Default locker line placed at the bottom of a locked page. It inflates a cover layout once, and
 * that cover's watch-video button sends an event when tapped. It lays the cover over a region
 * 400dp tall below the top of the line's rect, tinted to the current reader theme. The line
 * reports zero height, so it takes no space among the page's lines.
 */
package com.bytedance.sdk.djx.proguard2.line

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.RectF
import android.view.View

import androidx.core.content.ContextCompat

import com.bytedance.sdk.djx.proguard2.event.EventSender
import com.bytedance.sdk.djx.proguard2.reader.LineArgs
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.core.reader.ReaderViewHelper
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.bytedance.sdk.nov.novsdk_core.R
import com.dragon.reader.lib.util.ScreenUtils

class CoverLockerLine(private val context: Context) : BaseLine() {

    /**
     * Created on the first `getView` call. `render` calls `getView` before it reads this field, so
     * the field is set by the time it is used.
     */
    private lateinit var lockerView: View

    override fun getView(): View {

        if (!::lockerView.isInitialized) {
            lockerView = View.inflate(context, R.layout.reader_lock_cover, null).also {
                it.findViewById<View>(R.id.watch_video_layout).setOnClickListener { EventSender().send() }
            }
        }
        return lockerView
    }

    override fun getLineHeight(): Float {
        return 0f
    }

    override fun render(args: LineArgs) {
        val pageOffset = (args.readerClient.pageDrawHelper as NovPageDrawHelper).pageOffset
        // The same page offset goes both to `layoutView` and into the rect's bottom.
        ReaderViewHelper.layoutView(args.container, getView(), buildCoverRect(args), isLocker = true, offset = pageOffset)

        lockerView.backgroundTintList = ColorStateList.valueOf(getThemeColor(args.readerClient.readerConfig.theme))
    }

    private fun buildCoverRect(args: LineArgs): RectF {
        val rect = RectF()

        rect.left = getRectF().left
        rect.right = getRectF().right
        rect.top = getRectF().top
        // The bottom is top plus 400dp in pixels plus the page offset. For example, top 1400,
        // 400dp as 1200px and offset 50 give a bottom of 2650.
        rect.bottom = getRectF().top + ScreenUtils.dpToPx(HostContext.getContext(), 400f) + (args.readerClient.pageDrawHelper as NovPageDrawHelper).pageOffset

        return rect
    }

    // 根据阅读主题返回锁章背景色
    fun getThemeColor(theme: Int) = when (theme) {
        1 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_white_theme_bg)
        2 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_yellow_theme_bg)
        3 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_green_theme_bg)
        4 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_blue_theme_bg)
        5 -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_black_theme_bg)
        else -> ContextCompat.getColor(HostContext.getContext(), R.color.nov_reader_white_theme_bg)
    }
}
