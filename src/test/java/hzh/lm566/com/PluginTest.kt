/*
 * Tests the plugin's wiring in MainActivity: all four view types, registration again after a
 * configuration change, teardown on destroy, ad listener callbacks turned into event maps, and the
 * plugin channel's answers for dramas, episodes, categories and stories. ad() builds the map an ad
 * callback receives, with ad_id and any extra entries.
 */
package hzh.lm566.com

import com.bytedance.sdk.djx.DramaDetailWidget
import com.bytedance.sdk.djx.DramaHomeWidget
import com.bytedance.sdk.djx.proguard2.home.NovHomeFragment
import com.bytedance.sdk.dp.DPWidget
import com.zero.flutter_adcontent.utils.AdEventUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PluginTest : AppTest() {
    private fun ad(id: String, vararg more: Pair<String, Any>) = hashMapOf<String, Any>("ad_id" to id, *more)

    @Test
    fun startRegistersTheChannelsAndViewsAndAConfigChangeRegistersThemAgain() {
        createView(DRAMA_VIEW, detailArgs())
        createView(THEATER_VIEW, detailArgs())
        createView(VIDEO_VIEW, videoArgs(1))
        createView(NOVEL_VIEW, novelArgs())
        val shown = activity.supportFragmentManager.fragments.map { it.javaClass }
        // The fragments appear in the order the views were created.
        assertEquals(listOf(DramaDetailWidget::class.java, DramaHomeWidget::class.java, DPWidget::class.java, NovHomeFragment::class.java), shown)

        // activity and dart now refer to the recreated activity, so events has to listen again on
        // its engine.
        controller.recreate()
        events = dart.listen(EVENTS)
        createView(VIDEO_VIEW, videoArgs(3))
        assertEquals("grid", fragment<DPWidget>().style)
        AdEventUtils.getIDJXAdListener("t").onDJXAdShow(ad("a1"))
        assertEquals(listOf(mapOf("adId" to "a1", "action" to "onAdExposure")), events)

        // Once the activity is destroyed, the plugin channel no longer answers, and listening gets
        // no events.
        controller.pause().stop().destroy()
        assertFalse(dart.call(PLUGIN, "requestAllDrama", mapOf("page" to 1, "count" to 5)).implemented)
        assertTrue(dart.listen(EVENTS).isEmpty())
    }

    @Test
    fun adCallbacksReachTheEventListenerAsMaps() {
        // onDJXAdPlayStart adds no event, so these six callbacks give five maps.
        val djx = AdEventUtils.getIDJXAdListener("t")
        djx.onDJXAdRequest(ad("a1"))
        djx.onDJXAdPlayStart(ad("a1"))
        // A request failure keeps its code and message, while a fill failure gets -200 and a fixed
        // message.
        djx.onDJXAdRequestFail(7, "no network", ad("a1"))
        djx.onDJXAdFillFail(ad("a2"))
        // Only reward_verify is given, so the other reward fields come out as 0 or fixed strings.
        djx.onRewardVerify(ad("a3", "reward_verify" to true))
        AdEventUtils.getIDPAdListener("t").onDPAdClicked(ad("v1"))
        assertEquals(
            listOf<Map<String, Any?>>(
                mapOf("adId" to "a1", "action" to "onAdLoaded"),
                mapOf("adId" to "a1", "action" to "onAdError", "errCode" to 7, "errMsg" to "no network"),
                mapOf("adId" to "a2", "action" to "onAdError", "errCode" to -200, "errMsg" to "渲染失败"),
                mapOf(
                    "adId" to "a3", "action" to "onAdReward", "rewardVerify" to true, "rewardType" to 0, "rewardAmount" to 0,
                    "rewardName" to "不支持", "errCode" to 0, "errMsg" to "none", "customData" to "不支持", "userId" to "不支持"
                ),
                mapOf("adId" to "v1", "action" to "onAdClicked")
            ), events
        )

        // After the Dart side cancels, a further callback adds nothing, and the count stays 5.
        dart.cancel(EVENTS)
        djx.onDJXAdClicked(ad("a4"))
        assertEquals(5, events.size)
    }

    @Test
    fun delegateAnswersWithTheUtilsMaps() {
        // Page 2 with a count of 1 returns the second drama, D2.
        val dramas = dart.call(PLUGIN, "requestAllDrama", mapOf("page" to 2, "count" to 1)).value as List<*>
        assertEquals(listOf(2L to "D2"), dramas.map { (it as Map<*, *>)["id"] to it["title"] })

        val episodes = dart.call(PLUGIN, "getEpisodesStatus", mapOf("id" to 1, "freeSet" to 3)).value as List<*>
        // With freeSet 3 of D1's 5 episodes, the last two are locked.
        assertEquals(listOf(false, false, false, true, true), episodes.map { (it as Map<*, *>)["isLocked"] })
        // An unknown drama returns an error map with 404 instead of a list.
        val noDrama = dart.call(PLUGIN, "getEpisodesStatus", mapOf("id" to 9, "freeSet" to 3)).value
        assertEquals(mapOf("errCode" to 404, "errMsg" to "unknown id: 9"), noDrama)

        val categories = dart.call(PLUGIN, "requestNovelCategories").value as List<*>
        // A category carries id, name, level and children, which is null here.
        assertEquals(mapOf("id" to 1, "name" to "C1", "level" to 1, "children" to null), categories[0])
        // Category 1 holds 12 books, so page 2 of 10 returns books 111 and 112; favorite state "1"
        // becomes isFavorite true.
        val stories = dart.call(PLUGIN, "requestNovelStories", mapOf("categoryId" to 1, "page" to 2, "count" to 10)).value as List<*>
        assertEquals(listOf(111, 112), stories.map { (it as Map<*, *>)["id"] })
        assertEquals(true, (stories[0] as Map<*, *>)["isFavorite"])
        // An unknown category returns an error map with 404.
        val noCategory = dart.call(PLUGIN, "requestNovelStories", mapOf("categoryId" to 5, "page" to 1, "count" to 10)).value
        assertEquals(404, (noCategory as Map<*, *>)["errCode"])

        assertFalse(dart.call(PLUGIN, "showSplash").implemented)
    }
}
