/*
 * Renders one row per catalog entry. Each row view is inflated once and then reused, and the
 * entry's name is drawn in the reader's text color. The entry whose chapter id matches the
 * reader's current progress is shown in bold. An entry with no name yet asks the index provider to
 * load that position.
 */
package com.bytedance.sdk.djx.proguard2.catalog

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bytedance.sdk.djx.proguard2.model.CatalogItem
import com.bytedance.sdk.djx.proguard2.novel.IndexProvider
import com.bytedance.sdk.djx.proguard2.reader.ReaderConfig
import com.bytedance.sdk.nov.novsdk_core.R

class CatalogAdapter(
        private val indexProvider: IndexProvider,
        private val readerConfig: ReaderConfig
) : BaseItemAdapter<CatalogItem>() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        val view = convertView ?: inflater.inflate(R.layout.reader_lib_layout_catalog_item, parent, false)

        // `!!` throws if no item is held at this position.
        val item: CatalogItem = this[position]!!

        val nameTextView = view.findViewById<TextView>(R.id.name)
        nameTextView.setTextColor(readerConfig.textColor)
        nameTextView.text = item.name

        val progressBean = indexProvider.progress
        val chapterId = progressBean.chapterId
        // An empty progress chapter id bolds nothing, so entries with empty ids never match one
        // another.
        if (!TextUtils.isEmpty(chapterId) && chapterId == item.chapterId) {
            nameTextView.typeface = Typeface.DEFAULT_BOLD
        } else {
            // Row views are reused, so the plain typeface must be set again here, or a recycled
            // bold row would stay bold.
            nameTextView.typeface = Typeface.DEFAULT
        }

        // 目录项名称为空时请求加载该项
        if (TextUtils.isEmpty(item.name)) {
            indexProvider.loadItem(position)
        }
        return view
    }
}
