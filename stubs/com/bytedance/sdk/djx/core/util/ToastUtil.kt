// Stand-in for the content SDK's toast helper.
package com.bytedance.sdk.djx.core.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun show(context: Context?, msg: String) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
