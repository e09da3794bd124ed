// Stand-ins for the novel SDK's unlock listener and page interceptor.
package com.bytedance.sdk.nov.api.iface

import com.bytedance.sdk.nov.api.NovRewardAdResult
import com.bytedance.sdk.nov.api.model.NovPage
import com.bytedance.sdk.nov.api.model.NovStory

interface INovUnlockListener {
    fun onUnlockStart(story: NovStory, page: NovPage)
    fun onUnlockEnd(isUnlock: Boolean, errorStatus: UnlockErrorStatus?, story: NovStory, page: NovPage)
    fun onShowCustomAd(callback: CustomAdCallback)

    interface CustomAdCallback {
        fun onShow(adId: String)
        fun onRewardVerify(result: NovRewardAdResult)
    }

    enum class UnlockErrorStatus { CANCELED, NOT_REWARDED }
}

fun interface INovLockerInterceptor {
    /** True when the page is to be locked. */
    fun onInterceptPage(page: NovPage): Boolean
}
