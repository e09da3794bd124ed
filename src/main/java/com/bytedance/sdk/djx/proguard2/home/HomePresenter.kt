/*
 * Every request answer goes through answer(), which logs a failure, tells the view and then runs
 * the call's own failure step. Answers that arrive after detachView are dropped, because view is
 * null. page, hasMore and loading govern only the category feed; the refresh requests leave them
 * alone.
 */
package com.bytedance.sdk.djx.proguard2.home

import com.bytedance.sdk.djx.core.business.base.BaseContract
import com.bytedance.sdk.djx.core.log.T2WLog
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.api.BookListApi
import com.bytedance.sdk.djx.proguard2.novel.NovBookData
import com.bytedance.sdk.djx.proguard2.novel.publish
import com.bytedance.sdk.djx.proguard2.response.ApiResponse
import com.bytedance.sdk.djx.utils.LG
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams

/**
 * Loads the categories and the recommend page on a refresh, and the selected category's feed page by
 * page: a refresh or a new category starts at page 1, a load-more appends the next page until a page
 * comes back short.
 */
class HomePresenter : HomeContract.Presenter {
    private var view: HomeContract.View? = null
    private var params: NovWidgetHomeParams? = null
    private var logger: T2WLog? = null
    private var category: NovCategory? = null
    private var page = 1
    private var hasMore = true
    private var loading = false

    fun setParams(params: NovWidgetHomeParams) {
        this.params = params
    }

    fun setLogger(logger: T2WLog) {
        this.logger = logger
    }

    override fun attachView(view: BaseContract.View?) {
        this.view = view as? HomeContract.View
    }

    override fun detachView() {
        view = null
    }

    override fun reset() {
        page = 1
        hasMore = true
        loading = false
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadStories(isRefresh: Boolean) {
        // A load-more only continues the current category's feed; a refresh reloads the categories
        // and the first recommend page, but not the feed.
        if (!isRefresh) return loadFeed(false)
        // A failure to load the categories only shows the error.
        BookListApi.requestCategories(answer({}) { view?.showCategories(it as MutableList<NovCategory>?) })
        BookListApi.requestBooks(1, RECOMMEND_COUNT, answer({ view?.showFirstPage(null) }) {
            view?.showFirstPage(stories(it))
        })
    }

    /**
     * Switching category restarts paging at page 1 and loads that page as a refresh.
     */
    override fun selectCategory(category: NovCategory?) {
        this.category = category
        reset()
        loadFeed(true)
    }

    private fun loadFeed(isRefresh: Boolean) {
        // Nothing loads until a category has been selected.
        val category = category ?: return
        // Only one feed request runs at a time, and none is sent after a short page.
        if (loading || !hasMore) return
        loading = true
        BookListApi.requestStories(category.id, page, PAGE_SIZE, answer({
            // page is not advanced on failure, so the next load-more asks for the same page again.
            loading = false
            view?.showStories(isRefresh, null)
        }) {
            loading = false
            val stories = stories(it)
            // A full page keeps paging going: 10 stories out of 10 leave hasMore true, while 7 set
            // it to false.
            page++
            hasMore = stories.size >= PAGE_SIZE
            view?.showStories(isRefresh, stories)
            view?.setLoadMoreState(hasMore)
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun stories(data: Any?): MutableList<NovStory?> = ArrayList((data as List<NovBookData>? ?: emptyList()).publish())

    private fun answer(onFailure: () -> Unit, onSuccess: (Any?) -> Unit) = object : IApiCallback<ApiResponse> {
        override fun onApiSuccess(d: ApiResponse?) = onSuccess(d?.data)

        override fun onApiFailure(error: DJXError, d: ApiResponse?) {
            LG.w("HomePresenter", "load failed: ${error.msg}")
            view?.showError()
            onFailure()
        }
    }

    companion object {
        const val RECOMMEND_COUNT = 6
        const val PAGE_SIZE = 10
    }
}
