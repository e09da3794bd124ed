/*
 * Wraps a view supplied by the caller as a page line. It logs when the view becomes visible or
 * hidden, takes its height from the view, and lays the view out in the line's rect.
 */
package com.bytedance.sdk.djx.proguard2.line

import android.view.View

import com.bytedance.sdk.djx.proguard2.reader.LineArgs
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.widget.AbsNovBaseView
import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.bytedance.sdk.nov.core.reader.ReaderViewHelper

class CustomAdPageLine(private val customView: AbsNovBaseView) : PageLine() {

    override fun getView(): View {
        return getCustomView()
    }

    override fun onVisible() {
        super.onVisible()
        LG.i("CustomAdPageLine", "开发者自定义 page/line View 当前可见")
    }

    override fun onInvisible() {
        super.onInvisible()
        LG.i("CustomAdPageLine", "开发者自定义 page/line View 当前不可见")
    }

    override fun getLineHeight(): Float {
        // A negative `realMeasureHeight` means no height was given, so the view is measured and
        // its `measuredHeight` is used; zero or more is used as given.
        val realMeasureHeight = customView.realMeasureHeight.takeIf {
            it >= 0
        } ?: run {
            ReaderViewHelper.measureView(getCustomView())

            getCustomView().measuredHeight
        }
        return realMeasureHeight.toFloat()
    }

    override fun render(args: LineArgs) {
        // Only an `AbsNovPageView` is laid out with this flag set; other `AbsNovBaseView` types
        // are not.
        val isAdView = customView is AbsNovPageView
        ReaderViewHelper.layoutView(args.container, getCustomView(), getRectF(), isAdView)
    }

    fun getCustomView() = customView
}
