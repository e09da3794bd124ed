/*
 * Splits the home screen between a presenter that loads categories and story pages and a view that
 * shows what comes back.
 */
package com.bytedance.sdk.djx.proguard2.home

import com.bytedance.sdk.djx.core.business.base.BaseContract
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory

interface HomeContract {
    interface Presenter : BaseContract.BasePresenter {
        fun reset()
        fun loadStories(isRefresh: Boolean)
        fun selectCategory(category: NovCategory?)
    }

    interface View : BaseContract.View {
        fun showCategories(categories: MutableList<NovCategory>?)
        /**
         * Both show methods receive null when their load fails.
         */
        fun showFirstPage(stories: MutableList<NovStory?>?)
        fun showStories(isRefresh: Boolean, stories: MutableList<NovStory?>?)
        fun setLoadMoreState(isLoading: Boolean)
        fun showError()
    }
}
