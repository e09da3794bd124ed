/*
 * Tests process-wide behaviour of the content SDK: reading progress saved per book, what a token
 * update clears and keeps, which RxJava errors are reported, and the common params added to logged
 * events. Progress is read back through ReadProgressStore as a chapter index and a page. Uploads
 * are read from the shared log by event name.
 */
package hzh.lm566.com

import android.content.ContextWrapper
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.model.ev.BETokenUpdate
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.djx.net.log.Upload4AppLog
import com.bytedance.sdk.djx.proguard2.cache.ReadProgressStore
import com.bytedance.sdk.djx.proguard2.track.EventBuilder
import com.bytedance.sdk.djx.utils.SP
import com.bytedance.sdk.djx.utils.SPUtils
import com.bytedance.sdk.djx.utils.bus.DJXBus
import com.nativekv.NativeKV
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class ContentTest : AppTest() {
    /**
     * A book with nothing saved reads back as an empty index and page 0, as the asserts below
     * show.
     */
    private fun progress(book: Int) = ReadProgressStore("$book").let { it.getChapterIndex() to it.getPage() }
    /**
     * it.second!! throws if an event of that name was logged with no params.
     */
    private fun sent(event: String) = Upload4AppLog.DEFAULT.events.filter { it.first == event }.map { it.second!! }

    /** Starts the SDK again, as a new process of the app would. */
    private fun restart() = DJXSdk.init(object : ContextWrapper(activity.application) {
        override fun getApplicationContext() = this
    }, "site-1")

    @Test
    fun startSavesTheFirstBooksProgressOnceAndATokenUpdateClearsAndFetchesAgain() {
        // Setup's start saved book 101, the first in the list then, at its index 1 and page 0.
        assertEquals("1" to 0, progress(101))
        // Book 400 goes first with index 2, but a restart saves nothing for it while the cache_def
        // store still holds its entry; once that store is cleared, the next restart saves chapter
        // 2.
        ContentService.books.add(0, book(400, 1).put("index", 2))
        restart()
        assertEquals("" to 0, progress(400))
        SP.novReader("cache_def").clear()
        restart()
        assertEquals("2" to 0, progress(400))

        ReadProgressStore("101").saveProgress("3", 2)
        ReadProgressStore("7").saveProgress("4", 3)
        // The list is now 400, 101 to 112, 201, then 501 to 550, so 536 is the 50th book and 537
        // the 51st.
        for (i in 1..50) ContentService.books += book(500 + i, 1)
        SPUtils.getInstance("reader_settings").put("theme", 3)
        File(NativeKV.getRootDir(), "nov_book_101.bak").writeText("kept")
        // After the token update the first 50 books are saved again at chapter 1, page 0. Book 537
        // and book 7, which is not in the list, have no progress. The reader theme and the .bak
        // file are left as they were.
        DJXBus.getInstance().sendEvent(BETokenUpdate())
        assertEquals("1" to 0, progress(101))
        assertEquals("1" to 0, progress(536))
        assertEquals("" to 0, progress(537))
        assertEquals("" to 0, progress(7))
        assertEquals(3, SPUtils.getInstance("reader_settings").getInt("theme", 0))
        assertEquals("kept", File(NativeKV.getRootDir(), "nov_book_101.bak").readText())
    }

    @Test
    fun readProgressIsKeptPerBookAndAnEmptyChapterSavesNothing() {
        ReadProgressStore("7").saveProgress("4", 3)
        // An empty chapter index leaves book 7 at chapter 4, page 3, and a null index stores
        // nothing for book 8.
        ReadProgressStore("7").saveProgress("", 9)
        ReadProgressStore("8").saveProgress(null, 1)
        assertEquals("4" to 3, progress(7))
        assertEquals("" to 0, progress(8))
    }

    @Test
    fun rxErrorsAreReportedOnlyWhenTheirTraceComesFromTheSdk() {
        // Each error has a one-frame trace. The frame's class is in the SDK's reader package for
        // the first error and in the app's package for the second, and only the first is logged,
        // with its message and a trace that names the frame.
        fun error(msg: String, frame: String) = IllegalStateException(msg).apply { stackTrace = arrayOf(StackTraceElement(frame, "run", "F.kt", 1)) }
        RxJavaPlugins.onError(error("in reader", "com.bytedance.sdk.nov.core.reader.Pager"))
        RxJavaPlugins.onError(error("in host", "hzh.lm566.com.Host"))
        val reports = sent("rxjava_error_msg")
        assertEquals(listOf("in reader"), reports.map { it.getString("msg") })
        assertTrue(reports[0].getString("stack_trace").contains("com.bytedance.sdk.nov.core.reader.Pager.run"))
    }

    @Test
    fun eventsCarryTheirParamsAndTheCommonOnes() {
        // The empty value is dropped, while zero and the long are kept, and sdk_version, site_id
        // and mode are added to e1.
        EventBuilder.newEvent("e1").put("a", "x").put("empty", "").put("count", 0).put("time", 5L).send()
        // With no site id set, e2 is logged without site_id.
        DevInfo.sSiteId = null
        EventBuilder.newEvent("e2").send()
        assertEquals(
            mapOf("a" to "x", "count" to 0, "time" to 5L, "sdk_version" to "2.6.0.0", "site_id" to "site-1", "mode" to "mini_story"),
            sent("e1").single().let { json -> json.keys().asSequence().associateWith { json.get(it) } }
        )
        assertEquals(false, sent("e2").single().has("site_id"))
    }
}
