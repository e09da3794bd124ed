// Stand-in for the content SDK's vertical scroller, which gives its content its full height and reports
// each scroll to its listener.
package com.bytedance.sdk.djx.core.business.view.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class DJXScrollerLayout(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    interface OnScrollChangeListener {
        fun onScrollChange(v: View?, scrollY: Int, oldScrollY: Int, scrollState: Int)
    }

    private var listener: OnScrollChangeListener? = null

    val isScrollBottom: Boolean
        get() = !canScrollVertically(1)

    fun setOnVerticalScrollChangeListener(listener: OnScrollChangeListener?) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChange(this, t, oldt, 0)
    }
}
