/*
 * Base class for the Robolectric tests. Before each test it clears the shared content service and
 * upload log and fills them with two dramas, two novel categories, 13 books and three chapters of
 * book 101. It then starts MainActivity, listens on the event channel and calls init on the plugin
 * channel. Subclasses create views with createView, drive the newest SDK fragment from fragment(),
 * and check the calls in invoked, the maps in events and the logged uploads. Helper methods build
 * the fixtures and the default arguments for each view type.
 */
package hzh.lm566.com

import android.os.Looper
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.ad.StandInAds
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.djx.net.log.Upload4AppLog
import com.bytedance.sdk.nov.api.model.NovCategory
import io.flutter.plugin.common.MethodCall
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * A view's own method channel is its type name plus "_" plus the id that createPlatformView
 * returns; see createView.
 */
const val PLUGIN = "flutter_adcontent"
const val EVENTS = "flutter_adcontent_event"
const val DRAMA_VIEW = "flutter_adcontent_view_drama"
const val THEATER_VIEW = "flutter_adcontent_view_theater"
const val VIDEO_VIEW = "flutter_adcontent_view_video"
const val NOVEL_VIEW = "flutter_adcontent_view_novel"

/** Plays MainActivity's host: the remote content, the Dart side, the user and the clock. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var controller: ActivityController<MainActivity>
    /**
     * controller.get() is read on each access, so after a recreate both activity and dart refer to
     * the new activity.
     */
    val activity: MainActivity get() = controller.get()
    val dart get() = activity.flutterEngine.dartExecutor
    lateinit var events: MutableList<Any?>
    /**
     * Calls from every view created in a test are collected here in order; tests clear it to look
     * at one step at a time.
     */
    val invoked = ArrayList<MethodCall>()

    @Before
    fun start() {
        // These stores are shared by every test in the process, so they are cleared before the
        // fixtures are added; otherwise dramas and books would pile up from earlier tests.
        ContentService.clear()
        Upload4AppLog.DEFAULT.events.clear()
        StandInAds.filled = true
        // D1 has 5 episodes and D2 has 3; the drama tests play episodes 3 to 5 of D1 to reach
        // locked ones.
        ContentService.dramas += listOf(drama(1, "D1", total = 5, freeSet = 2), drama(2, "D2", total = 3, freeSet = 3))
        ContentService.categories += listOf(NovCategory(1, "C1"), NovCategory(2, "C2"))
        // Books 101 to 112 go in category 1 and book 201 in category 2, so category 1 holds 12
        // books, more than one feed page of 10.
        for (i in 1..12) ContentService.books += book(100 + i, 1)
        ContentService.books += book(201, 2)
        // The second chapter has one unlock point and the third has an empty name.
        ContentService.chapters["101"] = JSONArray(listOf(chapter("1", "Start"), chapter("2", "Middle", JSONObject().put("id", 1)), chapter("3", "")))
        for (c in 1..3) ContentService.chapterHtml["101/$c"] = html("Chapter $c", 40)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        events = dart.listen(EVENTS)
        dart.call(PLUGIN, "init", mapOf("siteId" to "site-1"))
    }

    /**
     * Runs the main-looper tasks due within ms of fake time; with 0 it runs only what is already
     * due, such as posted work and committed fragment transactions.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Dart creates a view; what the platform invokes on its channel goes to [invoked]. */
    fun createView(type: String, args: Map<String, Any?>): String {
        val channel = "${type}_${activity.createPlatformView(type, args)}"
        // The handler is set before idling, so calls the view posts while its fragment starts are
        // still recorded.
        dart.onInvoke(channel) { invoked += it }
        idle()
        return channel
    }

    fun methods() = invoked.map { it.method }

    /**
     * Takes the newest fragment of the type, because a test can hold several views of one type;
     * last() throws NoSuchElementException when there is none.
     */
    inline fun <reified T : Fragment> fragment(): T = activity.supportFragmentManager.fragments.filterIsInstance<T>().last()

    fun drama(id: Long, title: String, total: Int, freeSet: Int) = DJXDrama().apply {
        this.id = id
        this.title = title
        this.total = total
        this.freeSet = freeSet
    }

    /**
     * Each book has index 1, progress 0.5 and favorite state "1"; the plugin tests read that state
     * back as isFavorite true.
     */
    fun book(id: Int, category: Int) = JSONObject().put("book_id", id).put("title", "Book $id").put("author", "A$id")
        .put("category_id", category).put("index", 1).put("progress", 0.5).put("favorite_state", "1")

    fun chapter(index: String, name: String, lock: JSONObject? = null) = JSONObject().put("index", index).put("name", name)
        .put("p_counts", 40).put("unlock_points", JSONArray().apply { lock?.let { put(it) } })

    fun html(title: String, paragraphs: Int) = "<html><body><title>$title</title>" +
        (1..paragraphs).joinToString("") { "<p idx=\"$it\">\u3000Paragraph $it of $title, long enough to fill a line.</p>" } + "</body></html>"

    /**
     * The changes come after the defaults in the map sum, so a pair with a key that is already
     * present replaces that default.
     */
    fun detailArgs(vararg changes: Pair<String, Any?>) = mapOf(
        "id" to 1, "hideTopInfo" to true, "setTopOffset" to 12, "hideBottomInfo" to false, "setBottomOffset" to 8,
        "hideRewardDialog" to false, "hideMore" to true, "hideCellularToast" to false, "hideBack" to true,
        "hideLikeButton" to false, "hideFavorButton" to true, "detailFree" to 2, "unlockCount" to 1, "unlockAdMode" to 0
    ) + changes

    fun videoArgs(style: Int) = mapOf(
        "channelType" to 1, "contentType" to 2, "style" to style, "bottomOffset" to 20, "titleTopMargin" to 4,
        "hideChannelName" to true, "hideClose" to false, "hideFollow" to true, "showGuide" to false, "enableRefresh" to true
    )

    fun novelArgs(vararg changes: Pair<String, Any?>) = mapOf(
        "rewardAdMode" to 0, "rewardCodeId" to "code-1", "pageTurnMode" to 1, "defaultTextSize" to 20,
        "endPageCardStyle" to 1, "endPageRecSize" to 4
    ) + changes
}
