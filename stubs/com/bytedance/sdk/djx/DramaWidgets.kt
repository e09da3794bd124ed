// Stand-ins for the content SDK's drama player and drama theater. The player calls the listeners of its
// config as the real one does; the host's user drives it through play, pause, resume, seekTo, complete and
// close. Reaching a locked episode runs the config's unlock listener.
package com.bytedance.sdk.djx

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.ad.StandInAds
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.net.api.IApiCallback

private fun <T> answer(onFailure: (DJXError) -> Unit = {}, onSuccess: (T) -> Unit) = object : IApiCallback<T> {
    override fun onApiSuccess(d: T?) = onSuccess(d!!)
    override fun onApiFailure(error: DJXError, d: T?) = onFailure(error)
}

class DramaDetailWidget(private val dramaId: Long, val config: DJXDramaDetailConfig?) : Fragment() {
    var drama: DJXDrama? = null
        private set
    var index = 0
        private set
    private lateinit var title: TextView
    private val listener get() = config?.listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).also { title = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DJXService.requestDrama(dramaId, answer({ listener?.onDJXRequestFail(it.code, it.msg, null) }) {
            drama = it
            play(maxOf(it.index, 1))
        })
    }

    fun play(episode: Int) {
        val drama = drama ?: return
        drama.index = episode
        if (DJXService.isLocked(drama, config?.freeSet ?: -1, episode)) return unlock(drama, episode)
        index = episode
        title.text = "${drama.title} $episode/${drama.total}"
        listener?.onDJXPageChange(episode, extra())
        listener?.onDJXVideoPlay(extra())
        listener?.onDurationChange(DURATION)
    }

    fun pause() = listener?.onDJXVideoPause(extra())
    fun resume() = listener?.onDJXVideoContinue(extra())
    fun seekTo(ms: Long) = listener?.onDJXSeekTo(index, ms)
    fun close() = listener?.onDJXClose()

    fun complete() {
        listener?.onDJXVideoCompletion(extra())
        if (index >= drama!!.total) listener?.onDJXVideoOver(extra()) else play(index + 1)
    }

    private fun unlock(drama: DJXDrama, episode: Int) {
        val config = config ?: return
        val unlockListener = config.unlockListener ?: return
        unlockListener.unlockFlowStart(drama, { info ->
            val end = { status: UnlockErrorStatus? ->
                unlockListener.unlockFlowEnd(drama, status, null)
                if (status == null) play(episode)
            }
            val rewarded = { verified: Boolean ->
                if (verified) drama.unlockIndex = DJXService.unlockedCount(drama, config.freeSet) + info.lockSet
                end(if (verified) null else UnlockErrorStatus.NOT_REWARDED)
            }
            if (info.cancel) {
                end(UnlockErrorStatus.CANCELED)
            } else if (config.mode == DJXDramaUnlockAdMode.MODE_SPECIFIC) {
                unlockListener.showCustomAd(drama, object : IDJXDramaUnlockListener.CustomAdCallback {
                    override fun onShow(adId: String) {}
                    override fun onRewardVerify(result: DJXRewardAdResult) = rewarded(result.isRewardValid)
                })
            } else {
                StandInAds.showReward(config.adListener, rewarded)
            }
        }, null)
    }

    private fun extra(): HashMap<String, Any?> {
        val drama = drama!!
        return hashMapOf(
            "drama_id" to drama.id, "group_id" to drama.groupId, "title" to drama.title,
            "cover_image" to drama.coverImage, "status" to drama.status, "total" to drama.total, "index" to index,
            "unlock_index" to drama.unlockIndex, "type" to drama.type, "desc" to drama.desc,
            "icp_number" to drama.icpNumber, "video_duration" to DURATION
        )
    }

    companion object {
        const val DURATION = 60_000L
    }
}

class DramaHomeWidget(private val config: DJXDramaDetailConfig?) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        DJXService.requestAllDrama(1, 100, answer { dramas ->
            dramas.forEach { drama ->
                list.addView(TextView(inflater.context).apply {
                    text = drama.title
                    setOnClickListener { open(drama) }
                })
            }
        })
        return ScrollView(inflater.context).apply { addView(list) }
    }

    fun open(drama: DJXDrama) {
        parentFragmentManager.beginTransaction().replace(id, DramaDetailWidget(drama.id, config)).addToBackStack(null).commit()
    }
}
