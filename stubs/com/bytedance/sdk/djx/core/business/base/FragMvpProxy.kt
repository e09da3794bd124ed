// Stand-in for the content SDK's MVP fragment base: it inflates getLayoutId(), calls initData, initView and
// processLogic, binds the presenter from bindPresenter() to the view, and reports show and hide on resume
// and pause.
package com.bytedance.sdk.djx.core.business.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

interface BaseContract {
    interface View

    interface BasePresenter {
        fun attachView(view: View?)
        fun detachView()
    }
}

abstract class FragMvpProxy<P : BaseContract.BasePresenter> : Fragment(), BaseContract.View {
    protected lateinit var mPresenter: P
    protected var myActivity: Activity? = null
    private var root: View? = null

    protected abstract fun bindPresenter(): BaseContract.BasePresenter
    protected abstract fun getLayoutId(): Any
    protected open fun initData(savedInstanceState: Bundle?) {}
    protected open fun initView(root: View?) {}
    protected open fun processLogic() {}
    open fun onFragmentShow() {}
    open fun onFragmentHide() {}
    open fun refresh() {}
    open fun scrollToTop() {}

    fun findById(id: Int): View? = root?.findViewById(id)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myActivity = activity
        initData(savedInstanceState)
        val layout = getLayoutId()
        root = layout as? View ?: inflater.inflate(layout as Int, container, false)
        mPresenter = bindPresenter() as P
        mPresenter.attachView(this)
        initView(root)
        processLogic()
        return root
    }

    override fun onResume() {
        super.onResume()
        onFragmentShow()
    }

    override fun onPause() {
        super.onPause()
        onFragmentHide()
    }

    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
