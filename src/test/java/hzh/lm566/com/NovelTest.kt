/*
 * Tests the novel home view: category tabs, a recommend grid, a feed loaded in pages of 10,
 * refresh, offline and error states, item taps, and the show, stay and exposure logs. openHome
 * creates the view with novelArgs and keeps its NovHomeFragment. The getters look their views up
 * in it on every access, so they reflect the current state.
 */
package hzh.lm566.com

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.core.business.view.refresh.DJXRefreshLayout
import com.bytedance.sdk.djx.core.business.view.scroll.DJXScrollerLayout
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.djx.net.log.Upload4AppLog
import com.bytedance.sdk.djx.proguard2.home.NovHomeFragment
import com.bytedance.sdk.nov.api.params.NovReaderConfig
import com.bytedance.sdk.nov.core.reader.ReaderActivity
import com.bytedance.sdk.nov.core.view.NovCategoryView
import com.bytedance.sdk.nov.novsdk_core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NovelTest : AppTest() {
    private lateinit var home: NovHomeFragment
    private fun <T : View> find(id: Int): T = home.requireView().findViewById(id)
    private val feed get() = find<RecyclerView>(R.id.nov_home_recycler_feed)
    private val recommend get() = find<RecyclerView>(R.id.nov_home_recycler_recommend)
    private val refresh get() = find<DJXRefreshLayout>(R.id.nov_home_refresh_layout)
    /**
     * Only NovCategoryView children of the tab layout count as tabs; other children are skipped.
     */
    private val tabs get() = find<LinearLayout>(R.id.nov_home_tabs_layout).let { t -> (0 until t.childCount).mapNotNull { t.getChildAt(it) as? NovCategoryView } }
    private fun visible(id: Int) = find<View>(id).visibility == View.VISIBLE
    private fun sent(event: String) = Upload4AppLog.DEFAULT.events.filter { it.first == event }.map { it.second!! }

    private fun openHome() {
        createView(NOVEL_VIEW, novelArgs())
        home = fragment()
    }

    @Test
    fun homeShowsTabsRecommendGridAndFeedAndLoadsTheNextPageAtTheBottom() {
        // With books 113 to 123 added, category 1 holds 23 books, so pages of 10 give 10, 20 and
        // then 23 rows.
        for (i in 13..23) ContentService.books += book(100 + i, 1)
        openHome()
        val config = home.widgetParams.readerConfig!!
        // pageTurnMode 1 comes out as SLIDE and endPageCardStyle 1 as GRID; the text size, code id
        // and rec size pass through unchanged.
        assertEquals(listOf(20, "code-1", NovReaderConfig.NovPageTurnMode.SLIDE, NovReaderConfig.NovEndPageCardStyle.GRID, 4),
            listOf(config.defaultTextSize, config.rewardCodeId, config.defaultPageTurnMode, config.endPageCardStyle, config.endPageRecSize))
        assertEquals(listOf("C1" to true, "C2" to false), tabs.map { it.text to it.hasChecked })
        assertEquals(6, recommend.adapter!!.itemCount)
        assertEquals(3, (recommend.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(10, 10), listOf(feed.adapter!!.itemCount, feed.childCount))
        // After loading, the refresh layout is shown and the error and loading views are hidden.
        assertEquals(listOf(true, false, false), listOf(R.id.nov_home_refresh_layout, R.id.nov_home_error_view, R.id.nov_home_loading_view).map(::visible))
        // This footer text shows while more pages remain.
        assertEquals("正在加载更多…", find<TextView>(R.id.nov_home_footer_status).text)

        // Each scroll to the bottom loads the next page: 20 rows after the first scroll, then 23.
        // After that the footer switches to its end text.
        for (rows in listOf(20, 23)) {
            find<DJXScrollerLayout>(R.id.nov_home_scroller_layout).scrollTo(0, 100_000)
            idle()
            assertEquals(listOf(rows, rows), listOf(feed.adapter!!.itemCount, feed.childCount))
        }
        assertEquals("没有更多了", find<TextView>(R.id.nov_home_footer_status).text)

        // Category 2 holds only book 201, so its feed has one row.
        tabs[1].performClick()
        assertEquals(listOf(false, true), tabs.map { it.hasChecked })
        assertEquals(1, feed.adapter!!.itemCount)

        // Only books 111 and 112 are left, and after a pull the recommend grid has 2 columns
        // instead of 3.
        ContentService.books.retainAll { it.getInt("book_id") in 111..112 }
        refresh.pull()
        assertEquals(2, (recommend.layoutManager as GridLayoutManager).spanCount)
        assertFalse(refresh.isRefreshing())
    }

    @Test
    fun refreshReloadsOfflineStopsTheSpinnerAndAnEmptyHomeShowsTheErrorViewThatRetries() {
        openHome()
        // Refreshing after the second page has loaded brings the feed back to its first 10 rows.
        find<DJXScrollerLayout>(R.id.nov_home_scroller_layout).scrollTo(0, 100_000)
        refresh.pull()
        assertEquals(10, feed.adapter!!.itemCount)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // With no active network, a pull shows a toast and stops the spinner; the network is put
        // back for the steps after.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        refresh.pull()
        assertEquals("网络信号差，请检查网络", ShadowToast.getTextOfLatestToast())
        assertFalse(refresh.isRefreshing())
        shadowOf(connectivity).setActiveNetworkInfo(network)

        val books = ArrayList(ContentService.books)
        ContentService.books.clear()
        // An empty book list hides the refresh layout and shows the error view with its retry
        // text.
        refresh.pull()
        assertEquals(listOf(false, true, false), listOf(R.id.nov_home_refresh_layout, R.id.nov_home_error_view, R.id.nov_home_loading_view).map(::visible))
        assertEquals("加载失败，点击重试", find<TextView>(R.id.nov_home_error_view).text)
        // In teenager mode the error view shows a different text.
        DevInfo.setPrivacyController(object : IDJXPrivacyController() {
            override val isTeenagerMode = true
        })
        refresh.pull()
        assertEquals("青少年模式下暂不提供该内容", find<TextView>(R.id.nov_home_error_view).text)

        ContentService.books += books
        // Tapping the error view retries. idle(100) lets the reload run, after which the content
        // is shown again and the t2w_log upload records retry 1.
        find<View>(R.id.nov_home_error_view).performClick()
        idle(100)
        assertEquals(listOf(true, false), listOf(R.id.nov_home_refresh_layout, R.id.nov_home_error_view).map(::visible))
        assertEquals(1, sent("t2w_log").last().getInt("retry"))
    }

    @Test
    fun tappingAStoryTellsDartAndOpensTheReader() {
        openHome()
        // Feed row 1 is book 102 and recommend cell 0 is book 101. Each tap sends onItemClick with
        // the id, module and title, and logs nov_click.
        feed.getChildAt(1).performClick()
        recommend.getChildAt(0).performClick()
        val clicks = invoked.filter { it.method == "onItemClick" }.map { it.arguments as Map<*, *> }
        assertEquals(listOf(102 to "feed", 101 to "recommend"), clicks.map { it["id"] to it["module"] })
        assertEquals("Book 102", clicks[0]["title"])
        assertEquals(listOf(102, 101), sent("nov_click").map { it.getInt("book_id") })
        // The first activity started is the reader.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun showAndHideReportThePageStayAndTheStoriesSeen() {
        openHome()
        // Opening the home logs one app_activate with content_style homepage, one nov_page_show,
        // and load steps at positions 0 and 1.
        assertEquals("homepage", sent("app_activate").single().getString("content_style"))
        assertEquals(1, sent("nov_page_show").size)
        val steps = sent("t2w_log").map { it.getString("step") to it.getInt("position") }
        assertTrue(steps.containsAll(listOf("first_frame" to 0, "load" to 0, "load" to 1)))

        // 1500 ms of fake time before the pause gives a stay of 1500 ms. Every visible book, 101
        // and 106 among them, gets a duration and a total of 1500.
        idle(1500)
        controller.pause()
        assertEquals(1500L, sent("nov_stay_page").single().getLong("stay_time"))
        val seen = sent("nov_client_show")
        assertTrue(seen.map { it.getInt("book_id") }.containsAll(listOf(101, 106)))
        assertTrue(seen.all { it.getLong("duration") == 1500L && it.getLong("total_duration") == 1500L })

        // After 500 ms more, book 101 reports 500 for this showing and 2000 in total.
        controller.resume()
        idle(500)
        controller.pause()
        val again = sent("nov_client_show").last { it.getInt("book_id") == 101 }
        assertEquals(listOf(500L, 2000L), listOf(again.getLong("duration"), again.getLong("total_duration")))
    }
}
