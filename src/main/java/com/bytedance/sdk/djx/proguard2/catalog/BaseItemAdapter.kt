/*
 * Keeps one list of items behind a list adapter: setItems replaces the whole list and notifies,
 * and get returns null for a position past the end.
 */
package com.bytedance.sdk.djx.proguard2.catalog

import android.widget.BaseAdapter

/**
 * A list adapter over items of one type.
 */
abstract class BaseItemAdapter<T> : BaseAdapter() {
    private val items = ArrayList<T>()

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    operator fun get(position: Int): T? = items.getOrNull(position)

    override fun getCount() = items.size

    override fun getItem(position: Int) = this[position]

    override fun getItemId(position: Int) = position.toLong()
}
