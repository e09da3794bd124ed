// Stand-ins for the novel SDK's client view bases.
package com.bytedance.sdk.nov.api.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout

abstract class AbsNovBaseView(context: Context) : FrameLayout(context) {
    /** The view's height when the client knows it, else -1. */
    open val realMeasureHeight: Int
        get() = -1
}

abstract class AbsNovPageView(context: Context) : AbsNovBaseView(context)

abstract class AbsNovLockerView(context: Context) : AbsNovBaseView(context) {
    abstract val unlockButton: View?
    abstract fun updateByTheme(color: Int)
}
