/*
 * Tests the drama detail, theater and video views. Dart arguments become widget settings, and
 * player callbacks become method calls on the view's channel. The test also covers the unlock flow
 * for locked episodes, which runs through the reward ad or, when the dialog is hidden, waits for
 * Dart. end() reads the result code that closes that flow.
 */
package hzh.lm566.com

import com.bytedance.sdk.djx.DramaDetailWidget
import com.bytedance.sdk.djx.DramaHomeWidget
import com.bytedance.sdk.djx.ad.StandInAds
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.dp.DPWidget
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class DramaTest : AppTest() {
    /**
     * The tests expect 200 after a verified ad, 1 after an unverified or unfilled one and 0 after
     * a cancel.
     */
    private fun end() = invoked.last { it.method == "unlockFlowEnd" }.arguments.let { (it as Map<*, *>)["errCode"] }

    @Test
    fun dramaViewRunsTheDetailWithDartSettingsAndSendsPlayerEvents() {
        createView(DRAMA_VIEW, detailArgs())
        val detail = fragment<DramaDetailWidget>()
        // The widget's view sits directly in the fl_detail_container of the inflated layout.
        assertEquals(com.zero.flutter_adcontent.R.id.fl_detail_container, (detail.requireView().parent as View).id)
        // setTopOffset and setBottomOffset arrive as topOffset and bottomOffset, and the other
        // keys keep their names. The id and the unlock arguments are not part of these settings.
        assertEquals(
            mapOf(
                "hideTopInfo" to true, "topOffset" to 12, "hideBottomInfo" to false, "bottomOffset" to 8, "hideRewardDialog" to false,
                "hideMore" to true, "hideCellularToast" to false, "hideBack" to true, "hideLikeButton" to false, "hideFavorButton" to true
            ), detail.config!!.settings
        )
        assertEquals("D1 1/5", (detail.requireView() as TextView).text)

        detail.pause()
        detail.resume()
        detail.seekTo(3000)
        detail.complete()
        detail.close()
        // Opening episode 1 gives a page change, a play and a duration change. complete moves to
        // episode 2 and repeats those three calls, and close ends with onVideoClose.
        assertEquals(
            listOf(
                "onDJXPageChange", "onDJXVideoPlay", "onDurationChange", "onDJXVideoPause", "onDJXVideoContinue", "onSeekTo",
                "onDJXVideoCompletion", "onDJXPageChange", "onDJXVideoPlay", "onDurationChange", "onVideoClose"
            ), methods()
        )
        // Index 7 is the second page change, made after completion moved to episode 2 of D1, with
        // a 60000 ms duration.
        val page = invoked[7].arguments as Map<*, *>
        assertEquals(listOf(1L, "D1", 2, 60000L), listOf(page["id"], page["title"], page["index"], page["duration"]))
        // The seek position arrives as a long.
        assertEquals(3000L, invoked[5].arguments)

        // Drama 9 does not exist, so the new view reports onError with 404 on its own channel.
        createView(DRAMA_VIEW, detailArgs("id" to 9))
        assertEquals(mapOf("errCode" to 404, "errMsg" to "unknown id: 9"), invoked.last { it.method == "onError" }.arguments)
    }

    @Test
    fun lockedEpisodeWithTheRewardDialogIsConfirmedAtOnceAndUnlockedByAWatchedAd() {
        createView(DRAMA_VIEW, detailArgs())
        val detail = fragment<DramaDetailWidget>()
        invoked.clear()
        // Episode 3 is locked, so play starts the unlock flow. With the dialog shown, the reward
        // ad loads and is presented at once, as the three ad events show.
        detail.play(3)
        assertEquals(listOf("unlockFlowStart"), methods())
        assertEquals(listOf("D1", 3), (invoked[0].arguments as Map<*, *>).let { listOf(it["title"], it["index"]) })
        assertEquals(listOf("onAdLoaded", "onAdPresent", "onAdExposure"), events.map { (it as Map<*, *>)["action"] })

        // A verified reward adds onAdReward and onAdComplete, ends the flow with 200 and moves the
        // widget to episode 3.
        StandInAds.finishReward(true)
        assertEquals(listOf("onAdLoaded", "onAdPresent", "onAdExposure", "onAdReward", "onAdComplete"), events.map { (it as Map<*, *>)["action"] })
        assertEquals(true, (events[3] as Map<*, *>)["rewardVerify"])
        assertEquals(200, end())
        assertEquals(3, detail.index)

        detail.play(4)
        assertEquals(4, (invoked.last { it.method == "unlockFlowStart" }.arguments as Map<*, *>)["index"])
        // An unverified reward ends with 1, and the widget stays on episode 3.
        StandInAds.finishReward(false)
        assertEquals(1, end())
        assertEquals(3, detail.index)

        // With no ad fill, the event sink gets an error of -200 and the flow ends with 1.
        StandInAds.filled = false
        detail.play(4)
        assertEquals(-200, (events.last() as Map<*, *>)["errCode"])
        assertEquals(1, end())
    }

    @Test
    fun hiddenRewardDialogWaitsForDartAndTheSpecificModeAsksDartForItsAd() {
        val channel = createView(DRAMA_VIEW, detailArgs("hideRewardDialog" to true, "unlockAdMode" to 1))
        val detail = fragment<DramaDetailWidget>()
        invoked.clear()
        detail.play(3)
        assertEquals(listOf("unlockFlowStart"), methods())

        // When not cancelled, setUnlock answers false and asks Dart for its own ad through
        // showCustomAd. The ad that Dart shows and rewards then ends the flow with 200.
        assertEquals(false, dart.call(channel, "setUnlock", mapOf("id" to 1, "lockSet" to 2, "cancel" to false)).value)
        assertEquals(listOf("unlockFlowStart", "showCustomAd"), methods())
        dart.call(channel, "setCustomAdOnShow", "my-ad")
        dart.call(channel, "setCustomAdOnReward", mapOf("verify" to true, "extraData" to mapOf("k" to 1)))
        assertEquals(200, end())
        assertEquals(3, detail.index)
        // lockSet 2 from episode 3 unlocked episodes 3 and 4, so only episode 5 reads as locked
        // even though freeSet is 2.
        val episodes = dart.call(PLUGIN, "getEpisodesStatus", mapOf("id" to 1, "freeSet" to 2)).value as List<*>
        assertEquals(listOf(false, false, false, false, true), episodes.map { (it as Map<*, *>)["isLocked"] })

        detail.play(5)
        // A cancel answers true and ends the flow with 0.
        assertEquals(true, dart.call(channel, "setUnlock", mapOf("id" to 1, "lockSet" to 1, "cancel" to true)).value)
        assertEquals(0, end())
        assertEquals(false, dart.call(channel, "unknown").implemented)

        // The id 5_000_000_000 is beyond Int range, so this checks that both the view arguments
        // and setUnlock carry the id as a long.
        ContentService.dramas += drama(5_000_000_000L, "D3", total = 5, freeSet = 2)
        val long = createView(DRAMA_VIEW, detailArgs("id" to 5_000_000_000L, "hideRewardDialog" to true, "unlockAdMode" to 1))
        fragment<DramaDetailWidget>().play(3)
        assertEquals(false, dart.call(long, "setUnlock", mapOf("id" to 5_000_000_000L, "lockSet" to 1, "cancel" to false)).value)
        assertEquals("showCustomAd", methods().last())
    }

    @Test
    fun theaterListsTheDramasAndOpensOneWithTheSameConfig() {
        createView(THEATER_VIEW, detailArgs("hideMore" to false))
        val theater = fragment<DramaHomeWidget>()
        val list = (theater.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        // The theater's first child is the list, which has one row per drama in the content
        // service.
        assertEquals(listOf("D1", "D2"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text })

        // Tapping the second row opens D2 with the theater's settings; idle lets the fragment
        // transaction run.
        list.getChildAt(1).performClick()
        idle()
        val detail = fragment<DramaDetailWidget>()
        assertEquals(false, detail.config!!.settings["hideMore"])
        assertEquals(2L, (invoked.first { it.method == "onDJXPageChange" }.arguments as Map<*, *>)["id"])
    }

    @Test
    fun videoViewBuildsTheWidgetOfItsStyleAndSendsDrawEventsOnTheVideoChannel() {
        // Style 3 builds a grid, style 4 a double_feed and style 2 a draw widget.
        createView(VIDEO_VIEW, videoArgs(3))
        assertEquals("grid", fragment<DPWidget>().style)
        createView(VIDEO_VIEW, videoArgs(4))
        assertEquals("double_feed", fragment<DPWidget>().style)
        // A drama view is also open, and invoked is cleared, so the empty methods() below shows
        // that draw events reach only the video channel.
        createView(DRAMA_VIEW, detailArgs())
        invoked.clear()

        val channel = createView(VIDEO_VIEW, videoArgs(2))
        val draw = fragment<DPWidget>()
        assertEquals("draw", draw.style)
        // channelType and contentType arrive as drawChannelType and drawContentType, and the other
        // keys keep their names.
        assertEquals(
            listOf(1, 2, false, true, false, true, 20, 4, true),
            listOf("drawChannelType", "drawContentType", "hideClose", "hideChannelName", "showGuide", "hideFollow", "bottomOffset", "titleTopMargin", "enableRefresh")
                .map { draw.settings[it] }
        )
        val onVideo = ArrayList<String>()
        dart.onInvoke(channel) { onVideo += it.method }
        // Unlike the drama view, completion is followed by onDPVideoOver and no new page change.
        draw.play(2)
        draw.pause()
        draw.resume()
        draw.seekTo(100)
        draw.complete()
        draw.close()
        draw.showAd()
        assertEquals(
            listOf(
                "onDPPageChange", "onDPVideoPlay", "onDurationChange", "onDPVideoPause", "onDPVideoContinue", "onSeekTo",
                "onDPVideoCompletion", "onDPVideoOver", "onVideoClose"
            ), onVideo
        )
        assertEquals(listOf<String>(), methods())
        // The draw ad sends load, present, exposure and complete on the event channel, with no
        // reward event.
        assertEquals(listOf("onAdLoaded", "onAdPresent", "onAdExposure", "onAdComplete"), events.map { (it as Map<*, *>)["action"] })
    }
}
