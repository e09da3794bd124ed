/*
 * Loads one chapter by fetching its HTML by chapter id and parsing the body into ordered text
 * parts. It returns those parts together with a ChapterDataSource built from the reader arguments
 * and the client's current book data. The title part is added first, followed by one part per
 * paragraph in document order.
 */
package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.djx.proguard2.chapter.ChapterRef
import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.fetch.ContentFetcher
import org.jsoup.Jsoup
import com.bytedance.sdk.djx.proguard2.loader.BaseLoader
import com.bytedance.sdk.djx.proguard2.model.ContentPart
import com.bytedance.sdk.djx.proguard2.model.LoadResult
import com.bytedance.sdk.djx.proguard2.model.ReaderArgs

/**
 *     desc   : 章节内容加载器
 *
 */
class ContentLoader : BaseLoader() {

    override fun loadContent(args: ReaderArgs): LoadResult<*> {
        val fetcher = ContentFetcher(client)
        // The fetcher must return a ChapterRef for this id, otherwise the cast throws.
        val html = (fetcher.fetch(args.id) as ChapterRef).html

        val data = client.bookInfoProvider.bookData
        val bookDataSource = ChapterDataSource(args, data)
        val contentList = parseContent(args.readerClient, args.id, html)

        return LoadResult(bookDataSource, contentList)
    }

    private fun parseContent(reader: ReaderClient, chapterId: String, html: String): List<ContentPart> {
        val htmlElement = Jsoup.parse(html)
        val body = htmlElement.select("body").firstOrNull()
        val titles = body?.select("title")
        val paras = body?.select("p")
        val contents = mutableListOf<ContentPart>()
        // A missing body or title gives an empty title. Literal backslash-n sequences, surrounding
        // spaces and control characters, and ideographic spaces are removed.
        contents.add(ContentPart(titles?.firstOrNull()?.text()?.replace("\\n", "")?.trim { it <= ' ' }?.replace(Regex("\u3000"), "") ?: "", 1))

        paras?.forEach {
            val text = it.text().replace("\\n", "").trim { c -> c <= ' ' }.replace(Regex("\u3000"), "")
            // Each paragraph needs a numeric idx attribute. A missing or non-numeric value throws
            // NumberFormatException and aborts parsing of the whole chapter.
            val idx = Integer.parseInt(it.attr("idx"))
            contents.add(ContentPart(idx, text, 2))
        }
        return contents
    }
}
