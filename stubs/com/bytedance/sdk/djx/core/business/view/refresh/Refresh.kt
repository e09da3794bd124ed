// Stand-ins for the content SDK's pull-to-refresh layouts and spinner. The user's pull is [DJXRefreshLayout.pull].
package com.bytedance.sdk.djx.core.business.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

open class DJXRefreshLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnRefreshListener {
        fun onRefresh()
    }

    private var listener: OnRefreshListener? = null
    private var refreshView: View? = null
    private var refreshing = false
    private var refreshEnable = true

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    fun setRefreshView(view: View) {
        refreshView?.let { removeView(it) }
        refreshView = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
        view.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    fun setRefreshEnable(enable: Boolean) {
        refreshEnable = enable
    }

    fun setRefreshHeight(height: Int) {}
    fun setPullToRefreshHeight(height: Int) {}
    fun setRefreshOffset(offset: Int) {}
    fun setLoadEnable(enable: Boolean) {}

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        refreshView?.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    fun isRefreshing() = refreshing

    /** The user pulls the content down past the refresh height. */
    fun pull() {
        if (!refreshEnable || refreshing) return
        setRefreshing(true)
        listener?.onRefresh()
    }
}

class DJXRefreshLayout2(context: Context, attrs: AttributeSet? = null) : DJXRefreshLayout(context, attrs)

class DJXDmtRefreshView(context: Context?) : ProgressBar(context)
