// Stand-in for the ad SDK behind the content widgets: each ad is reported, step by step, to the listener
// that the widget was given. An ad is filled unless [filled] is false, and a reward ad is rewarded only
// when the caller's own finishReward(true) says so.
package com.bytedance.sdk.djx.ad

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.dp.IDPAdListener

object StandInAds {
    @JvmField
    var filled = true
    private var count = 0
    private var pendingReward: ((Boolean) -> Unit)? = null

    private fun newAd(): HashMap<String, Any> = hashMapOf("ad_id" to "ad_${++count}")

    /** Shows a reward ad; [done] gets whether it was rewarded once the caller calls [finishReward]. */
    fun showReward(listener: IDJXAdListener?, done: (Boolean) -> Unit) {
        val ad = newAd()
        listener?.onDJXAdRequest(ad)
        if (!filled) {
            listener?.onDJXAdFillFail(ad)
            return done(false)
        }
        listener?.onDJXAdRequestSuccess(ad)
        listener?.onDJXAdShow(ad)
        listener?.onDJXAdPlayStart(ad)
        pendingReward = { verify ->
            listener?.onRewardVerify(HashMap<String, Any>(ad).apply { put("reward_verify", verify) })
            listener?.onDJXAdPlayComplete(ad)
            done(verify)
        }
    }

    /** The user's end of the reward ad shown last: watched to the end (rewarded) or closed early. */
    fun finishReward(rewarded: Boolean) {
        pendingReward?.also { pendingReward = null }?.invoke(rewarded)
    }

    /** Shows an ad in a video feed. */
    fun showDraw(listener: IDPAdListener?) {
        val ad = newAd()
        listener?.onDPAdRequest(ad)
        if (!filled) return listener?.onDPAdFillFail(ad) ?: Unit
        listener?.onDPAdRequestSuccess(ad)
        listener?.onDPAdShow(ad)
        listener?.onDPAdPlayStart(ad)
        listener?.onDPAdPlayComplete(ad)
    }
}
