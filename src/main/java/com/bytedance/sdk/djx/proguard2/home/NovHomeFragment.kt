/*
 * Shows a story home screen made of a row of category tabs, a horizontal recommendation grid and a
 * two-column feed, all inside a vertical scroller wrapped in a pull-to-refresh layout. The
 * presenter built in createPresenter loads data and calls back into showCategories, showFirstPage,
 * showStories and setLoadMoreState, and each callback picks between the loading, error and content
 * views. Tab clicks go to the presenter's selectCategory. Item clicks report stats, notify the
 * host's homeListener and open the reader. processLogic starts the first load and registers the
 * bus listener that onDetach removes, while onFragmentShow and onFragmentHide start and stop
 * exposure tracking and measure stay time.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.core.business.base.BaseContract
import com.bytedance.sdk.djx.core.business.base.FragMvpProxy
import com.bytedance.sdk.djx.core.business.view.refresh.DJXDmtRefreshView
import com.bytedance.sdk.djx.core.business.view.refresh.DJXRefreshLayout
import com.bytedance.sdk.djx.core.business.view.refresh.DJXRefreshLayout2
import com.bytedance.sdk.djx.core.business.view.rv.adapter.MultiItemTypeAdapter
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.decoration.GridItemDecoration
import com.bytedance.sdk.djx.core.business.view.rv.decoration.StaggeredItemDecoration
import com.bytedance.sdk.djx.core.business.view.scroll.DJXScrollerLayout
import com.bytedance.sdk.djx.core.log.T2WLog
import com.bytedance.sdk.djx.core.util.ToastUtil
import com.bytedance.sdk.djx.model.SourceMode
import com.bytedance.sdk.djx.model.ev.BEHomeFirstFrame
import com.bytedance.sdk.djx.model.ev.BEHomeLoadFrame
import com.bytedance.sdk.djx.proguard2.track.ContentTracker
import com.bytedance.sdk.djx.utils.NetworkUtils
import com.bytedance.sdk.djx.utils.UIUtil
import com.bytedance.sdk.djx.utils.bus.BusEvent
import com.bytedance.sdk.djx.utils.bus.DJXBus
import com.bytedance.sdk.djx.utils.bus.IBusListener
import com.bytedance.sdk.nov.api.iface.INovHomeListener
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams
import com.bytedance.sdk.nov.core.reader.ReaderLauncher
import com.bytedance.sdk.nov.core.view.NovCategoryView
import com.bytedance.sdk.nov.novsdk_core.R

class NovHomeFragment(widgetParam: NovWidgetHomeParams) : FragMvpProxy<HomeContract.Presenter>(),
    HomeContract.View {
    /**
     * All view fields stay null until bindViews runs from initView, so every use goes through a
     * safe call.
     */
    private var errorView: View? = null
    private var loadingView: View? = null
    private var refreshLayout: DJXRefreshLayout2? = null
    private var scrollerLayout: DJXScrollerLayout? = null
    private var tabsLayout: LinearLayout? = null
    private var recommendRecycler: RecyclerView? = null
    private var feedRecycler: RecyclerView? = null
    private var footerStatus: TextView? = null

    private var recommendAdapter: RecommendAdapter? = null
    private var feedAdapter: FeedAdapter? = null

    /**
     * Separate exposure trackers are kept for the two lists because each is bound to its own
     * RecyclerView and listener.
     */
    private val statsTracker = ContentTracker.homepageTracker()
    private val recommendExposure = ExposureTracker()
    private val feedExposure = ExposureTracker()
    /**
     * -1 means "not currently shown"; onFragmentShow sets it and onFragmentHide reads and resets
     * it.
     */
    private var startTimeMillis = -1L

    /**
     * This logger is shared with the presenter through createPresenter, so retry counts and show
     * state set here reach its load logging.
     */
    private val logger = T2WLog("nov_home")

    val widgetParams: NovWidgetHomeParams

    public override fun bindPresenter(): BaseContract.BasePresenter {
        return createPresenter()
    }

    override fun getLayoutId(): Any {
        return R.layout.nov_frag_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        logger.sendInit()
    }

    /**
     * bindViews must run first because the other init steps read the view fields it assigns.
     */
    override fun initView(root: View?) {
        bindViews()
        initRefreshLayout()
        initRecommendList()
        initFeedList()
    }

    private fun initFeedList() {
        // Two vertical columns with staggered heights, and 16dp of spacing between items.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        feedRecycler?.setLayoutManager(staggeredGridLayoutManager)
        val itemSpacing = UIUtil.dp2px(16F)
        val decoration = StaggeredItemDecoration(itemSpacing, 0)
        feedRecycler?.addItemDecoration(decoration)

        feedAdapter = FeedAdapter(context)
        feedAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, vh: BaseViewHolder?, pos: Int) {
                if (data is NovStory) {
                    StatsReporter.reportStoryClick(data, "homepage")
                    val homeListener: INovHomeListener? = widgetParams.homeListener
                    if (homeListener != null) {
                        val extra = HashMap<String, Any?>()
                        extra["module"] = "feed"
                        homeListener.onItemClick(data, extra)
                    }
                    // The reader is opened even when no homeListener is set; the listener is only
                    // notified, with module "feed" telling it which list was tapped.
                    ReaderLauncher.launch(1, NovWidgetReaderParams(data, widgetParams.readerConfig))
                }
            }

            // Returning true consumes the long press, so long presses do nothing.
            override fun onItemLongClick(view: View?, data: Any?, vh: BaseViewHolder?, pos: Int): Boolean {
                return true
            }
        })

        feedRecycler?.setAdapter(feedAdapter)

        feedExposure.bind(feedRecycler, FeedExposureListener())
    }

    private fun initRecommendList() {
        recommendRecycler?.setHasFixedSize(true)
        // A horizontal grid with 3 spans lays items out in 3 rows that scroll sideways;
        // showFirstPage lowers the span count when fewer stories arrive.
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        recommendRecycler?.setLayoutManager(layoutManager)

        val itemSpacing = UIUtil.dp2px(6F)
        val decoration = GridItemDecoration(context, 0, itemSpacing)
        recommendRecycler?.addItemDecoration(decoration)

        recommendAdapter = RecommendAdapter(context)
        recommendAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, holder: BaseViewHolder?, pos: Int) {
                if (data is NovStory) {
                    StatsReporter.reportStoryClick(data, "homepage")
                    val homeListener: INovHomeListener? = widgetParams.homeListener
                    if (homeListener != null) {
                        val extra = HashMap<String, Any?>()
                        extra["module"] = "recommend"
                        homeListener.onItemClick(data, extra)
                    }
                    ReaderLauncher.launch(1, NovWidgetReaderParams(data, widgetParams.readerConfig))
                }
            }

            override fun onItemLongClick(view: View?, data: Any?, holder: BaseViewHolder?, pos: Int): Boolean {
                return true
            }
        })

        recommendRecycler?.setAdapter(recommendAdapter)

        recommendExposure.bind(recommendRecycler, RecommendExposureListener())
    }

    private fun initRefreshLayout() {
        // The lists are paged by this outer scroller rather than by the refresh layout, whose
        // load-more is turned off below.
        scrollerLayout?.setOnVerticalScrollChangeListener(object : DJXScrollerLayout.OnScrollChangeListener {
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollY: Int) {
                val dY = scrollX - scrollY
                val positionLastVisible = if (scrollerLayout != null) scrollerLayout!!.isScrollBottom else false
                // Only asks for the next page, with isRefresh false, when the scroller reports it
                // is at the bottom and dY is positive.
                if (positionLastVisible && dY > 0) {
                    mPresenter.loadStories(false)
                }
                // Both trackers get the same delta, because the RecyclerViews move with the outer
                // scroller.
                recommendExposure.onScrolled(recommendRecycler, 0, dY)
                feedExposure.onScrolled(feedRecycler, 0, dY)
            }
        })

        refreshLayout?.setRefreshHeight(UIUtil.dp2px(50F))
        refreshLayout?.setPullToRefreshHeight(UIUtil.dp2px(55F))
        refreshLayout?.setRefreshOffset(UIUtil.dp2px(22F))
        refreshLayout?.setRefreshView(DJXDmtRefreshView(context))
        refreshLayout?.setLoadEnable(false)
        refreshLayout?.setOnRefreshListener(object : DJXRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Without a network the spinner is stopped by hand, since no load will come back
                // to call setRefreshing(false).
                if (NetworkUtils.isActive(context)) {
                    mPresenter.reset()
                    mPresenter.loadStories(true)
                } else {
                    ToastUtil.show(context, "网络信号差，请检查网络")
                    refreshLayout?.setRefreshing(false)
                }
            }
        })
        // Pull-to-refresh is configured first and only then enabled or disabled according to the
        // host's canPullRefresh.
        refreshLayout?.setRefreshEnable(widgetParams.canPullRefresh)
    }

    /**
     * Forwards home first-frame and load-frame bus events to the logger with their position, but
     * only for MINI_STORY sources; other events are ignored.
     */
    private val busListener: IBusListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent?) {
            if (event is BEHomeFirstFrame) {
                if (event.mSource === SourceMode.MINI_STORY) {
                    logger.sendFirstFrame(event.mPosition)
                }
            } else if (event is BEHomeLoadFrame) {
                if (event.mSource === SourceMode.MINI_STORY) {
                    logger.sendLoad(event.mPosition)
                }
            }
        }
    }

    /**
     * A null list changes nothing. An empty list keeps any existing tabs and only reveals the
     * content if tabs are already present, so a failed reload does not wipe a working screen.
     */
    override fun showCategories(categories: MutableList<NovCategory>?) {
        if (categories == null) {
            return
        }
        if (categories.isEmpty()) {
            val viewCount = if (tabsLayout != null) tabsLayout!!.getChildCount() else 0
            if (viewCount > 0) {
                refreshLayout?.setVisibility(View.VISIBLE)
                errorView?.setVisibility(View.GONE)
                loadingView?.setVisibility(View.GONE)
            }
            return
        }

        // Tabs are rebuilt from scratch, which also drops the spacer views added between them.
        tabsLayout?.removeAllViews()
        for (category in categories) {
            val view = createCategoryView(category)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (v is NovCategoryView) {
                        if (!v.hasChecked) {
                            // Unchecks every tab before this one gets checked
                            findCategoryView(v.category)
                            v.setChecked(true)
                            mPresenter.selectCategory(v.category)
                        }
                    }
                }
            })

            // Each tab fills the strip's height and is as wide as its content.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tabsLayout?.addView(view, lp)

            // Adds a 12dp-wide, zero-height spacer after each tab, so the child count is twice the
            // category count. This is why findCategoryView checks each child's type.
            tabsLayout?.addView(View(context), UIUtil.dp2px(12F), 0)
        }

        tabsLayout?.scrollTo(0, 0)

        // The first category is selected by default. findCategoryView clears every check first, so
        // exactly one tab ends up checked.
        val first = findCategoryView(categories[0])
        if (first != null) {
            first.setChecked(true)
            mPresenter.selectCategory(categories[0])
        }
        val viewCount = if (tabsLayout != null) tabsLayout!!.getChildCount() else 0
        if (viewCount > 0) {
            refreshLayout?.setVisibility(View.VISIBLE)
            errorView?.setVisibility(View.GONE)
            loadingView?.setVisibility(View.GONE)
        }
    }

    /**
     * Has a side effect: unchecks every tab while searching, and returns the last tab whose
     * category equals the argument, or null if none does.
     */
    private fun findCategoryView(category: NovCategory?): NovCategoryView? {
        if (category == null) {
            return null
        }
        var result: NovCategoryView? = null
        val viewCount = if (tabsLayout != null) tabsLayout!!.getChildCount() else 0
        for (i in 0 until viewCount) {
            val child = if (tabsLayout != null) tabsLayout!!.getChildAt(i) else null
            if (child is NovCategoryView) {
                child.setChecked(false)
                if (child.category == category) {
                    result = child
                }
            }
        }
        return result
    }

    private fun createCategoryView(category: NovCategory): NovCategoryView {
        val itemView = NovCategoryView(context)
        itemView.category = category
        itemView.setChecked(false)

        return itemView
    }

    override fun showFirstPage(stories: MutableList<NovStory?>?) {
        if (stories != null && !stories.isEmpty()) {
            if (recommendRecycler?.getLayoutManager() is GridLayoutManager) {
                val layoutManager = recommendRecycler?.getLayoutManager() as GridLayoutManager
                // Span count is the story count capped at 3, for example 1 story gives 1 row, 2
                // give 2 and 5 give 3. This keeps a short list from leaving empty rows.
                val newSpanCount = if (stories.size == 1) 1 else if (stories.size == 2) 2 else 3
                if (newSpanCount != layoutManager.getSpanCount()) {
                    layoutManager.setSpanCount(newSpanCount)
                }
            }
        }

        refreshLayout?.setRefreshing(false)
        // Scrolls back to the start before the data is replaced, so a new first page is shown from
        // its beginning.
        recommendRecycler?.scrollToPosition(0)
        recommendAdapter?.setData(stories)
        updateEmptyState()
    }

    override fun showStories(isRefresh: Boolean, stories: MutableList<NovStory?>?) {
        refreshLayout?.setRefreshing(false)
        // A refresh replaces the feed, while a next page is appended to what is already there.
        if (isRefresh) {
            feedAdapter?.clear()
        }
        feedAdapter?.addAll(stories)
        // The footer stays hidden from bindViews until the first feed result arrives.
        footerStatus?.setVisibility(View.VISIBLE)
        updateEmptyState()
    }

    /**
     * Sets the error text first, so the message is right whenever the view is shown: a
     * teenager-mode tip or a load-failure tip.
     */
    private fun updateEmptyState() {
        val controller: IDJXPrivacyController? = DevInfo.getPrivacyController()
        if (controller!!.isTeenagerMode) {
            if (errorView is TextView) {
                (errorView as TextView?)!!.setText(R.string.nov_home_teenager_tip)
            }
        } else {
            if (errorView is TextView) {
                (errorView as TextView?)!!.setText(R.string.nov_home_load_err_tip)
            }
        }
        // The error view is shown only when both lists are empty. If an adapter is still null, the
        // comparison is false and the content is shown.
        if (recommendAdapter?.getItemCount() == 0 && feedAdapter?.getItemCount() == 0) {
            refreshLayout?.setVisibility(View.GONE)
            errorView?.setVisibility(View.VISIBLE)
            loadingView?.setVisibility(View.GONE)
        } else {
            refreshLayout?.setVisibility(View.VISIBLE)
            errorView?.setVisibility(View.GONE)
            loadingView?.setVisibility(View.GONE)
        }
    }

    override fun setLoadMoreState(isLoading: Boolean) {
        footerStatus?.setText(if (isLoading) resources.getText(R.string.nov_home_loadmore_yes) else resources.getText(R.string.nov_home_loadmore_no))
    }

    override fun showError() {
    }

    /**
     * The activity checks stop a reload or scroll from starting while the activity is closing.
     */
    override fun refresh() {
        super.refresh()
        if (myActivity != null && !myActivity!!.isFinishing()) {
            mPresenter.reset()
            mPresenter.loadStories(true)
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        if (myActivity != null && !myActivity!!.isFinishing()) {
            // The scroll is posted so it runs later on the scroller's message queue rather than
            // inside the caller's frame.
            scrollerLayout?.post(object : Runnable {
                override fun run() {
                    scrollerLayout?.scrollTo(0, 0)
                }
            })
        }
    }

    private fun bindViews() {
        // A negative topOffset leaves the spacer at its layout height, while zero or more sets it
        // to that many dp.
        if (widgetParams.topOffset >= 0) {
            val offsetView: View? = findById(R.id.nov_home_top_offset)
            if (offsetView != null) {
                val lp = offsetView.getLayoutParams()
                lp.height = UIUtil.dp2px(widgetParams.topOffset.toFloat())
                offsetView.setLayoutParams(lp)
            }
        }

        errorView = findById(R.id.nov_home_error_view)
        loadingView = findById(R.id.nov_home_loading_view)

        refreshLayout = findById(R.id.nov_home_refresh_layout) as DJXRefreshLayout2?
        scrollerLayout = findById(R.id.nov_home_scroller_layout) as DJXScrollerLayout?

        tabsLayout = findById(R.id.nov_home_tabs_layout) as LinearLayout?
        recommendRecycler = findById(R.id.nov_home_recycler_recommend) as RecyclerView?
        feedRecycler = findById(R.id.nov_home_recycler_feed) as RecyclerView?

        footerStatus = findById(R.id.nov_home_footer_status) as TextView?

        refreshLayout?.setVisibility(View.GONE)
        // Starting state: only the loading view is visible until a presenter callback decides
        // between content and error.
        errorView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.VISIBLE)
        footerStatus?.setVisibility(View.GONE)

        // Tapping the error view retries a full reload and increments the logger's retry count
        // before the request is made.
        errorView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.reset()
                logger.setReqRetryNum(logger.getReqRetryNum() + 1)
                mPresenter.loadStories(true) //失败后直接重新访问
            }
        })
    }

    /**
     * Undoes the bus registration made in processLogic, so the listener does not stay attached to
     * the bus singleton.
     */
    override fun onDetach() {
        super.onDetach()
        DJXBus.getInstance().removeListener(busListener)
    }

    /**
     * Called through bindPresenter. It passes the widget params and the shared logger to the
     * presenter.
     */
    protected fun createPresenter(): HomeContract.Presenter {
        val presenter = HomePresenter()
        presenter.setParams(widgetParams)
        presenter.setLogger(logger)
        return presenter
    }

    init {
        widgetParams = widgetParam
    }

    /**
     * The first load resets the presenter before loading, the same as pull-to-refresh and retry,
     * so every full load starts from a clean state.
     */
    override fun processLogic() {
        super.processLogic()
        logger.sendViewFinish()

        mPresenter.reset()
        mPresenter.loadStories(true)

        DJXBus.getInstance().addListener(busListener)
    }

    override fun onFragmentShow() {
        super.onFragmentShow()

        // Exposure tracking runs only while the fragment is visible and is stopped in
        // onFragmentHide.
        recommendExposure.start()
        feedExposure.start()

        statsTracker.reportActivate()

        // elapsedRealtime is monotonic, so wall-clock changes do not affect the measured stay.
        startTimeMillis = SystemClock.elapsedRealtime()
        StatsReporter.reportPageShow("homepage")

        logger.setIsFragmentShow(true)
        logger.sendTotalLog()
    }

    override fun onFragmentHide() {
        super.onFragmentHide()

        recommendExposure.stop()
        feedExposure.stop()

        // Reports stay time only after a matching show. For example, shown at 10,000 ms and hidden
        // at 13,500 ms gives 3,500. The reset to -1 makes a second hide report nothing.
        if (startTimeMillis > 0) {
            val staytime = SystemClock.elapsedRealtime() - startTimeMillis
            StatsReporter.reportPageHide("homepage", staytime)
            startTimeMillis = -1
        }

        logger.setIsFragmentShow(false)
    }
}
