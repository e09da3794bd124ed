// Stand-in for the novel SDK's category tab.
package com.bytedance.sdk.nov.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.bytedance.sdk.nov.api.model.NovCategory

class NovCategoryView(context: Context?) : TextView(context) {
    var category: NovCategory? = null
        set(value) {
            field = value
            text = value?.name
        }
    var hasChecked = false
        private set

    init {
        gravity = Gravity.CENTER
    }

    fun setChecked(checked: Boolean) {
        hasChecked = checked
        setTypeface(null, if (checked) Typeface.BOLD else Typeface.NORMAL)
        setTextColor(if (checked) Color.BLACK else Color.GRAY)
    }
}
