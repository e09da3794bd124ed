// Stand-in for the reader engine: a plain reader that runs the project's reader pieces as the engine does.
// It opens the book at its saved progress through ContentLoader, lists the catalog through CatalogAdapter,
// lays one text line out per ContentPart, passes each page through LockerInterceptorLine before drawing its
// lines (locking every locked lock point when the client has no interceptor), and runs the config's unlock
// listener when the user asks to unlock. The user turns pages with nextPage and previousPage, into the next
// chapter at a chapter's end, and opens a chapter by tapping it in the catalog.
package com.bytedance.sdk.nov.core.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.bytedance.sdk.djx.ad.StandInAds
import com.bytedance.sdk.djx.proguard2.cache.ReadProgressStore
import com.bytedance.sdk.djx.proguard2.catalog.CatalogAdapter
import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.line.BaseLine
import com.bytedance.sdk.djx.proguard2.line.CustomAdPageLine
import com.bytedance.sdk.djx.proguard2.locker.LockerInterceptorLine
import com.bytedance.sdk.djx.proguard2.model.ContentPart
import com.bytedance.sdk.djx.proguard2.model.PageArgs
import com.bytedance.sdk.djx.proguard2.model.PageData
import com.bytedance.sdk.djx.proguard2.model.ReaderArgs
import com.bytedance.sdk.djx.proguard2.novel.BookIndexProvider
import com.bytedance.sdk.djx.proguard2.novel.ContentLoader
import com.bytedance.sdk.djx.proguard2.novel.NovBookData
import com.bytedance.sdk.djx.proguard2.novel.NovIndexData
import com.bytedance.sdk.djx.proguard2.reader.LineArgs
import com.bytedance.sdk.djx.proguard2.reader.ReaderConfig
import com.bytedance.sdk.djx.proguard2.track.ContentTracker
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams
import com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper
import com.dragon.reader.lib.util.ScreenUtils

object ReaderLauncher {
    internal var pending: Pair<Int, NovWidgetReaderParams>? = null

    @JvmStatic
    fun launch(from: Int, params: NovWidgetReaderParams) {
        pending = from to params
        val context = HostContext.getContext()
        context.startActivity(Intent(context, ReaderActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

class ReaderActivity : Activity() {
    lateinit var client: ReaderClient
        private set
    lateinit var params: NovWidgetReaderParams
        private set
    lateinit var pageView: FrameLayout
        private set
    lateinit var catalog: ListView
        private set
    lateinit var page: PageData
        private set
    var locked = false
    private var from = 0
    private var chapterId = ""
    private var pages = listOf<PageData>()
    private lateinit var index: BookIndexProvider
    private lateinit var catalogAdapter: CatalogAdapter
    private lateinit var progress: ReadProgressStore
    private val config: NovReaderConfig? get() = params.config

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val (from, params) = ReaderLauncher.pending!!
        this.from = from
        this.params = params
        val book = NovBookData(params.story)
        val metrics = resources.displayMetrics
        val rect = RectF(0f, 0f, metrics.widthPixels.toFloat(), metrics.heightPixels * 0.7f)
        client = ReaderClient(book, rect, NovPageDrawHelper(ScreenUtils.dpToPx(this, 16f).toFloat()), ReaderConfig())
        progress = ReadProgressStore(book.bookId)
        pageView = FrameLayout(this)
        catalog = ListView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pageView, LinearLayout.LayoutParams(-1, rect.height().toInt()))
            addView(catalog, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        // The catalog is told of a change after the layout pass that asked for it.
        index = BookIndexProvider(book) { catalog.post { catalogAdapter.setItems(index.items) } }
        catalogAdapter = CatalogAdapter(index, client.readerConfig)
        catalog.adapter = catalogAdapter
        index.load()
        catalog.setOnItemClickListener { _, _, position, _ -> openChapter(index.items[position].chapterId, 0) }
        current = this
        ContentTracker.readerTracker().reportActivate()
        val chapter = index.progress.chapterId
        openChapter(chapter, if (chapter == progress.getChapterIndex()) progress.getPage() else 0)
    }

    override fun onDestroy() {
        if (current === this) current = null
        super.onDestroy()
    }

    fun openChapter(chapterId: String, startPage: Int) {
        val loader = ContentLoader().also { it.client = client }
        val result = try {
            loader.loadContent(ReaderArgs(chapterId, client))
        } catch (e: Exception) {
            LG.e("ReaderActivity", "chapter $chapterId: $e")
            return
        }
        this.chapterId = chapterId
        pages = paginate(index.items.find { it.chapterId == chapterId }, result.contentList)
        showPage(startPage.coerceIn(0, pages.size - 1))
        catalogAdapter.notifyDataSetChanged()
    }

    private fun paginate(chapter: NovIndexData?, parts: List<ContentPart>): List<PageData> {
        val rect = client.rectProvider.rect
        val result = arrayListOf(PageData(chapter, 0))
        var top = rect.top
        for (part in parts) {
            val line = TextLine(this, part, config?.defaultTextSize ?: 18, rect.width())
            if (top + line.getLineHeight() > rect.bottom && result.last().lineList.isNotEmpty()) {
                result.add(PageData(chapter, result.size))
                top = rect.top
            }
            line.layout(rect.left, top, rect.width())
            top += line.getLineHeight()
            result.last().lineList.add(line)
        }
        config?.pageView?.let {
            val line = CustomAdPageLine(it)
            line.layout(rect.left, rect.top, rect.width())
            result.add(PageData(chapter, result.size, arrayListOf(line)))
        }
        return result
    }

    fun showPage(position: Int) {
        if (::page.isInitialized) page.lineList.forEach {
            pageView.removeView((it as BaseLine).getView())
            it.onInvisible()
        }
        locked = false
        val copy = { data: PageData? -> data?.let { PageData(it.chapter, it.index, ArrayList(it.lineList)) } ?: PageData() }
        val around = arrayOf(copy(pages.getOrNull(position - 1)), copy(pages[position]), copy(pages.getOrNull(position + 1)))
        LockerInterceptorLine(config?.lockerInterceptor ?: INovLockerInterceptor { true }, config?.lockerView, from).process(PageArgs(around, client))
        page = around[1]
        val args = LineArgs(pageView, client)
        page.lineList.forEach {
            (it as BaseLine).getView().visibility = View.VISIBLE
            it.render(args)
            it.onVisible()
        }
        progress.saveProgress(chapterId, position)
    }

    /** A locked page is not turned. */
    fun nextPage() {
        if (locked) return
        if (page.index + 1 < pages.size) return showPage(page.index + 1)
        val next = index.items.indexOfFirst { it.chapterId == chapterId } + 1
        if (next in 1 until index.items.size) openChapter(index.items[next].chapterId, 0)
    }

    fun previousPage() {
        if (page.index > 0) showPage(page.index - 1)
    }

    /**
     * Runs the unlock flow of the locked page. Its first answer ends it and unlocks that page, which is drawn
     * again if it is still shown.
     */
    fun unlock() {
        val listener = config?.unlockListener ?: return
        val story = params.story
        val lockedPage = page
        val info = ReaderPageUtils.toPageInfo(lockedPage)
        listener.onUnlockStart(story, info)
        var answered = false
        val done = done@{ rewarded: Boolean ->
            if (answered) return@done
            answered = true
            if (rewarded) lockedPage.chapter?.lockPoints?.find { it.id == lockedPage.index }?.unlocked = true
            val status = if (rewarded) null else INovUnlockListener.UnlockErrorStatus.NOT_REWARDED
            listener.onUnlockEnd(rewarded, status, story, info)
            if (rewarded && page.chapter === lockedPage.chapter && page.index == lockedPage.index) showPage(page.index)
        }
        if (config?.rewardAdMode == NovReaderConfig.NovRewardAdMode.CUSTOM) {
            listener.onShowCustomAd(object : INovUnlockListener.CustomAdCallback {
                override fun onShow(adId: String) {}
                override fun onRewardVerify(result: NovRewardAdResult) = done(result.isRewardValid)
            })
        } else {
            StandInAds.showReward(config?.adListener, done)
        }
    }

    companion object {
        var current: ReaderActivity? = null
            private set
    }
}

/** One line of text for a ContentPart; the title is bold. */
private class TextLine(context: Context, part: ContentPart, textSize: Int, width: Float) : BaseLine() {
    private val view = TextView(context).apply {
        text = part.text
        this.textSize = textSize.toFloat()
        if (part.type == 1) setTypeface(null, Typeface.BOLD)
        measure(View.MeasureSpec.makeMeasureSpec(width.toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
    }

    override fun getView(): View = view
    override fun getLineHeight() = view.measuredHeight.toFloat()

    override fun render(args: LineArgs) {
        view.setTextColor(args.readerClient.readerConfig.textColor)
        ReaderViewHelper.layoutView(args.container, view, getRectF())
    }
}
