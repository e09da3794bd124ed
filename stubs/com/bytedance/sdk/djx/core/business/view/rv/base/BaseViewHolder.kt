// Stand-in for the content SDK's view holder.
package com.bytedance.sdk.djx.core.business.view.rv.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
