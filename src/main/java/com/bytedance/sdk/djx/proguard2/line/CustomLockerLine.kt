/*
 * Lays out a locker view supplied by the caller at the bottom of a locked page, using a height
 * fixed when the line is built, and tints the view by the reader theme. `getView` sets the unlock
 * button's click to send an event, or logs a warning when the view has no button. Like the default
 * cover line, it reports zero line height, so it adds no space to the page's lines.
 */
package com.bytedance.sdk.djx.proguard2.line

import android.graphics.RectF
import android.view.View

import androidx.core.content.ContextCompat

import com.bytedance.sdk.djx.proguard2.event.EventSender
import com.bytedance.sdk.djx.proguard2.reader.LineArgs
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.core.reader.ReaderViewHelper
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.bytedance.sdk.nov.novsdk_core.R

class CustomLockerLine(private val lockerView: AbsNovLockerView, private val realHeight: Float)
    : BaseLine() {

    override fun getView(): View {
        // `render` also reaches here through no call, but each `getView` call sets this listener
        // again.
        lockerView.unlockButton?.setOnClickListener { EventSender().send() }
                ?: LG.w("CustomLockerLine", "lockerView.unlockButton is null")

        return lockerView
    }

    override fun getLineHeight(): Float {
        return 0f
    }

    override fun render(args: LineArgs) {
        val pageOffset = (args.readerClient.pageDrawHelper as NovPageDrawHelper).pageOffset
        // The page offset passed here is the same one added to the rect's bottom below.
        ReaderViewHelper.layoutView(args.container, lockerView, buildLockerRect(args), isLocker = true, offset = pageOffset)

        // `updateByTheme` receives a resolved color value, not the theme number.
        lockerView.updateByTheme(getThemeColor(args.readerClient.readerConfig.theme))
    }

    private fun buildLockerRect(args: LineArgs): RectF {
        val rect = RectF()

        rect.left = getRectF().left
        rect.right = getRectF().right
        rect.top = getRectF().top
        // realHeight is in pixels, as LockerInterceptorLine anchors with it; bottom also includes
        // pageOffset to match the offset passed to layoutView.
        rect.bottom = getRectF().top + realHeight + (args.readerClient.pageDrawHelper as NovPageDrawHelper).pageOffset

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
