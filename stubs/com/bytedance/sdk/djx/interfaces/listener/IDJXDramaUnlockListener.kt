// Stand-in for the content SDK's drama unlock listener.
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo

interface IDJXDramaUnlockListener {
    fun unlockFlowStart(drama: DJXDrama, callback: UnlockCallback, map: Map<String, *>?)
    fun unlockFlowEnd(drama: DJXDrama, errorStatus: UnlockErrorStatus?, map: Map<String, *>?)
    fun showCustomAd(drama: DJXDrama, callback: CustomAdCallback)

    fun interface UnlockCallback {
        fun onConfirm(info: DJXDramaUnlockInfo)
    }

    interface CustomAdCallback {
        fun onShow(adId: String)
        fun onRewardVerify(result: DJXRewardAdResult)
    }

    enum class UnlockErrorStatus { CANCELED, NOT_REWARDED }
}
