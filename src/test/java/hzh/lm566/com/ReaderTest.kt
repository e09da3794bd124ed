/*
 * Robolectric tests of the novel reader activity, driven through the plugin calls and views a host
 * would use. Each test starts the reader either with the openNovelReader call or by clicking the
 * first recommended book on the novel home, then builds the activity from the intent that launch
 * recorded. Pages change through nextPage, previousPage and catalog clicks. The checks read the
 * page's lines, the page view's text children, the catalog's bold row and the recorded plugin
 * method calls. Unlock flows get their reward results either from Dart calls or from StandInAds.
 */
package hzh.lm566.com

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.sdk.djx.ad.StandInAds
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.djx.net.log.Upload4AppLog
import com.bytedance.sdk.djx.proguard2.cache.ReadProgressStore
import com.bytedance.sdk.djx.proguard2.line.CoverLockerLine
import com.bytedance.sdk.djx.proguard2.line.CustomAdPageLine
import com.bytedance.sdk.djx.proguard2.line.CustomLockerLine
import com.bytedance.sdk.djx.proguard2.home.NovHomeFragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.bytedance.sdk.nov.core.reader.ReaderActivity
import com.bytedance.sdk.nov.novsdk_core.R
import com.dragon.reader.lib.util.ScreenUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class ReaderTest : AppTest() {
    private lateinit var reader: ReaderActivity
    /**
     * Throws if the reader's params carry no config; the tests that swap the locker or page view
     * write through this same object.
     */
    private val config get() = reader.params.config!!
    /**
     * Texts of the page view's TextView children, in order; mapNotNull skips any child that is not
     * a TextView.
     */
    private fun texts() = (0 until reader.pageView.childCount).mapNotNull { (reader.pageView.getChildAt(it) as? TextView)?.text?.toString() }
    /**
     * The errCode of each recorded unlockFlowEnd call, in call order; for example, an unrewarded
     * attempt followed by a verified one gives [1, 200].
     */
    private fun ends() = invoked.filter { it.method == "unlockFlowEnd" }.map { (it.arguments as Map<*, *>)["errCode"] }
    /**
     * Names of the catalog rows drawn bold. Callers use single(), so zero or several bold rows
     * fail the check.
     */
    private fun boldRow() = (0 until reader.catalog.childCount).map { reader.catalog.getChildAt(it) as TextView }
        .filter { it.typeface == Typeface.DEFAULT_BOLD }.map { it.text.toString() }
    /**
     * The lock cover is expected to be the last line of the current page; the cast throws when
     * that page has no CoverLockerLine.
     */
    private fun cover() = reader.page.lineList.last() as CoverLockerLine

    /** Opens the reader that the last launch started; [beforeShown] runs before its first layout. */
    private fun openReader(beforeShown: () -> Unit = {}) {
        // The launch only records an intent in the shadow application, and the activity is built
        // from that intent here. It is held after create() so that beforeShown can change content
        // data before start and resume.
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(activity.application).nextStartedActivity).create()
        beforeShown()
        controller.start().resume().visible()
        // Runs pending posted work so the first page is in place before the tests read the reader.
        idle()
        reader = controller.get()
    }

    /** The user opens book 101 from the novel home of a view made with [args]. */
    private fun openFromHome(vararg args: Pair<String, Any?>): String {
        val channel = createView(NOVEL_VIEW, novelArgs(*args))
        // Clicking the first recommended row starts the launch that openReader then picks up.
        fragment<NovHomeFragment>().requireView().findViewById<RecyclerView>(R.id.nov_home_recycler_recommend).getChildAt(0).performClick()
        openReader()
        // Drops the calls made while opening, so later method and ends() checks see only the calls
        // the test itself triggers.
        invoked.clear()
        return channel
    }

    @Test
    fun readerOpensTheSavedChapterAndPageWithItsCatalogAndParsedText() {
        // Saved progress is chapter "3", page 1. The asserts below expect the reader to open
        // there, although the story map passes index 1 and progress 0.5.
        ReadProgressStore("101").saveProgress("3", 1)
        val story = hashMapOf<String, Any?>(
            "id" to 101, "title" to "Book 101", "desc" to "", "content" to "", "author" to "A", "coverImage" to "", "imageType" to 0,
            "categoryId" to 1, "categoryName" to "C1", "total" to 3, "createTime" to 0, "index" to 1, "progress" to 0.5,
            "statsCount" to 0, "isFavorite" to false, "favoriteTime" to "", "actionTime" to 0
        )
        assertEquals(true, dart.call(PLUGIN, "openNovelReader", story + novelArgs("rewardAdMode" to 1)).value)
        // The rename runs after create() but before start, and the catalog below still shows
        // "End", so chapter names are read after create() returns.
        openReader { (ContentService.chapters["101"]!!.get(2) as JSONObject).put("name", "End") }
        idle()
        val catalog = (0 until reader.catalog.childCount).map { reader.catalog.getChildAt(it) as TextView }
        assertEquals(listOf("Start" to false, "Middle" to false, "End" to true), catalog.map { it.text to (it.typeface == Typeface.DEFAULT_BOLD) })
        assertEquals(1, reader.page.index)
        assertTrue(texts().first().startsWith("Paragraph 8 of Chapter 3"))
        // textSize reports pixels, so 20sp is expected as 20 times scaledDensity.
        assertEquals(20f * reader.resources.displayMetrics.scaledDensity, (reader.pageView.getChildAt(0) as TextView).textSize)
        assertEquals("reader", Upload4AppLog.DEFAULT.events.single { it.first == "app_activate" }.second!!.getString("content_style"))

        // Going back from page 1 to page 0 shows the chapter title first, and the store then holds
        // page 0, so a page turn saves progress.
        reader.previousPage()
        assertEquals(listOf("Chapter 3", "Paragraph 1 of Chapter 3, long enough to fill a line."), texts().take(2))
        assertEquals(listOf("3", "0"), ReadProgressStore("101").let { listOf(it.getChapterIndex(), it.getPage().toString()) })

        // Catalog position 0 opens chapter 1 at its first page and moves the bold row to it.
        reader.catalog.performItemClick(null, 0, 0)
        idle()
        assertEquals(listOf("Chapter 1", "Start"), listOf(texts().first(), boldRow().single()))
        // Bounded to 30 turns so that a missing chapter 2 title fails the next assert instead of
        // hanging the test.
        repeat(30) { if (texts().first() != "Chapter 2") reader.nextPage() }
        idle()
        assertEquals("Middle", boldRow().single())

        // From here on, every plugin call is also added to invoked.
        dart.onInvoke(PLUGIN) { invoked += it }
        // This next page of chapter 2 is locked. With rewardAdMode 1, the cover's button asks Dart
        // for a custom ad through showCustomAd.
        reader.nextPage()
        cover().getView().findViewById<View>(R.id.watch_video_layout).performClick()
        assertEquals(listOf("unlockFlowStart", "showCustomAd"), methods())
        // A verified reward ends the flow with errCode 200 and unlocks the page, so the next turn
        // reaches page 2.
        dart.call(PLUGIN, "setCustomAdOnReward", mapOf("verify" to true))
        assertEquals(listOf(200), ends())
        reader.nextPage()
        assertEquals(2, reader.page.index)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun interceptedLockedPageGetsTheClientLockerAndUnlocksAfterAWatchedAd() {
        openFromHome()
        val colors = ArrayList<Int>()
        // A client locker with a fixed height of 120 px; updateByTheme records each background
        // color the reader passes to it.
        val locker = object : AbsNovLockerView(reader) {
            override val unlockButton = Button(reader)
            override val realMeasureHeight = 120
            override fun updateByTheme(color: Int) {
                colors += color
            }
        }
        val intercepted = ArrayList<String>()
        config.lockerView = locker
        // The interceptor records "chapterId/index" for each page it is asked about and returns
        // true, which makes the reader place the client locker on that page.
        config.lockerInterceptor = INovLockerInterceptor { page -> intercepted += "${page.chapterId}/${page.index}"; true }
        // Position 1 is chapter 2, and its page 1 is the only page the interceptor is asked about.
        reader.catalog.performItemClick(null, 1, 1)
        reader.nextPage()
        assertEquals(listOf("2/1"), intercepted)
        assertTrue(reader.page.lineList.last() is CustomLockerLine)
        assertEquals(reader.pageView, locker.parent)
        val params = locker.layoutParams as FrameLayout.LayoutParams
        // The locker is pinned to the bottom of the content rect, with top margin = rect.bottom −
        // 120 and height 120.
        assertEquals(listOf((reader.client.rectProvider.rect.bottom - 120).toInt(), 120), listOf(params.topMargin, params.height))
        // The locked page blocks the turn, so the index stays at 1.
        reader.nextPage()
        assertEquals(1, reader.page.index)

        // Redrawing page 1 after switching to theme 5 passes the black theme background to the
        // locker, after the white one from the first show.
        reader.client.readerConfig.theme = 5
        reader.showPage(1)
        assertEquals(listOf(Color.WHITE, ContextCompat.getColor(reader, R.color.nov_reader_black_theme_bg)), colors)

        // With no ad filled, the flow ends at once. The recorded unlockFlowStart carries book id
        // 101, the last ad event carries errCode -200, and the page stays locked.
        StandInAds.filled = false
        locker.unlockButton.performClick()
        assertEquals(listOf("unlockFlowStart", "unlockFlowEnd"), methods())
        assertEquals(101, (invoked[0].arguments as Map<*, *>)["id"])
        assertEquals(-200, (events.last() as Map<*, *>)["errCode"])
        reader.nextPage()
        assertEquals(1, reader.page.index)

        // finishReward(true) reports the ad as watched to the end. The second flow ends with 200
        // after the first one's 1, the locker line leaves the page, and page 2 opens.
        StandInAds.filled = true
        locker.unlockButton.performClick()
        StandInAds.finishReward(true)
        assertEquals(listOf(1, 200), ends())
        assertEquals("onAdComplete", (events.last() as Map<*, *>)["action"])
        assertFalse(reader.page.lineList.any { it is CustomLockerLine })
        reader.nextPage()
        assertEquals(2, reader.page.index)
    }

    @Test
    fun lockPointsLockWithTheCoverThatAsksDartForItsAdAndUnlocksOnlyItsPageAndAClientPageIsMeasured() {
        (ContentService.chapters["101"]!!.get(1) as JSONObject).getJSONArray("unlock_points").put(JSONObject().put("id", 2))
        val novelChannel = openFromHome("rewardAdMode" to 1)
        // A client page holding one TextView. Once set as config.pageView, it fills the reader's
        // ad page.
        val page = object : AbsNovPageView(reader) {}
        page.addView(TextView(reader).apply { text = "client page" })
        config.pageView = page
        reader.catalog.performItemClick(null, 0, 0)
        // Turns at most 10 pages until a page starts with the ad line. That page holds nothing
        // else, and the client view is attached and given a positive height.
        repeat(10) { if (reader.page.lineList[0] !is CustomAdPageLine) reader.nextPage() }
        assertTrue(reader.page.lineList.single() is CustomAdPageLine)
        assertEquals(reader.pageView, page.parent)
        assertTrue(page.layoutParams.height > 0)

        // A locker with no button and zero height. With no interceptor set, the locked page below
        // still shows the built-in cover.
        config.lockerView = object : AbsNovLockerView(reader) {
            override val unlockButton = null
            override val realMeasureHeight = 0
            override fun updateByTheme(color: Int) {}
        }
        reader.catalog.performItemClick(null, 1, 1)
        reader.nextPage()
        // The second turn is blocked by the lock on page 1.
        reader.nextPage()
        assertEquals(1, reader.page.index)
        val button = cover().getView().findViewById<TextView>(R.id.watch_video_layout)
        assertEquals(listOf("看视频解锁本章", reader.pageView), listOf(button.text, cover().getView().parent))
        // The cover's top sits 400 dp above the bottom of the content rect.
        assertEquals((reader.client.rectProvider.rect.bottom - ScreenUtils.dpToPx(reader, 400f)).toInt(),
            (cover().getView().layoutParams as FrameLayout.LayoutParams).topMargin)
        assertEquals(ContextCompat.getColor(reader, R.color.nov_reader_white_theme_bg), cover().getView().backgroundTintList!!.defaultColor)

        button.performClick()
        assertEquals(listOf("unlockFlowStart", "showCustomAd"), methods())
        // An unverified reward ends the flow with errCode 1, and the page stays locked.
        dart.call(novelChannel, "setCustomAdOnShow", "my-ad")
        dart.call(novelChannel, "setCustomAdOnReward", mapOf("verify" to false))
        assertEquals(listOf(1), ends())
        assertTrue(reader.locked)

        // The reward for this second attempt arrives after the user has gone back to page 0, and
        // it still clears the lock. Turning on then passes page 1 and stops at page 2, which the
        // added unlock point locks.
        button.performClick()
        reader.previousPage()
        dart.call(novelChannel, "setCustomAdOnReward", mapOf("verify" to true))
        assertEquals(listOf(0, false), listOf(reader.page.index, reader.locked))
        repeat(2) { reader.nextPage() }
        assertEquals(listOf(2, true), listOf(reader.page.index, reader.locked))
        // Another verified reward with no new button click unlocks nothing: ends() still holds
        // just two codes, and page 2 stays locked.
        dart.call(novelChannel, "setCustomAdOnReward", mapOf("verify" to true))
        assertEquals(listOf(1, 200), ends())
        reader.nextPage()
        assertEquals(listOf(2, true), listOf(reader.page.index, reader.locked))
    }
}
