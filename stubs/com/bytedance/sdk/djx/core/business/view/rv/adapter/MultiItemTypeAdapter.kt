// Stand-in for the content SDK's list adapter: a data list, one cell layout and item clicks.
package com.bytedance.sdk.djx.core.business.view.rv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder

abstract class MultiItemTypeAdapter(protected val context: Context?) : RecyclerView.Adapter<BaseViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: Any?, vh: BaseViewHolder?, pos: Int)
        fun onItemLongClick(view: View?, data: Any?, vh: BaseViewHolder?, pos: Int): Boolean
    }

    private val items = ArrayList<Any?>()
    private var listener: OnItemClickListener? = null

    protected abstract fun getLayoutId(): Int
    protected abstract fun convert(holder: BaseViewHolder, data: Any?, position: Int)

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setData(data: List<Any?>?) {
        items.clear()
        addAll(data)
    }

    fun addAll(data: List<Any?>?) {
        if (data != null) items.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = items[position]
        holder.itemView.setOnClickListener { listener?.onItemClick(it, data, holder, position) }
        holder.itemView.setOnLongClickListener { listener?.onItemLongClick(it, data, holder, position) ?: false }
        convert(holder, data, position)
    }
}
