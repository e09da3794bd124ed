/*
 * Runs MainActivity under Robolectric against a seeded content service and drives it as Dart
 * would: calls on the plugin channel, a listener on the event channel, and creation of the four
 * platform views. Each view's own channel is watched so that calls the native side sends back are
 * printed. Then the main looper is drained, each fragment's visible text is printed, the single
 * DPWidget is asked to show an ad, and the collected events are printed last.
 */
package hzh.lm566.com

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.dp.DPWidget
import com.bytedance.sdk.nov.api.model.NovCategory
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts MainActivity under Robolectric and plays its Dart side: init, the event channel, dramas and
 * novel categories, and the four platform views, printing what each shows.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * Collects the non-blank text of every visible TextView under view, depth first; a view that
     * is not VISIBLE hides its whole subtree, and other leaf views add nothing.
     */
    private fun shown(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun run() {
        // What the remote content service holds.
        ContentService.dramas += DJXDrama().apply { id = 1; title = "Spring Tide"; total = 24; freeSet = 6 }
        ContentService.dramas += DJXDrama().apply { id = 2; title = "Old Harbour"; total = 12; freeSet = 3 }
        ContentService.categories += listOf(NovCategory(1, "Romance"), NovCategory(2, "Mystery"))
        // category_id is the book id divided by ten, so 11 and 12 fall in category 1 and 21 in
        // category 2.
        for ((id, title) in listOf(11 to "The Lantern", 12 to "North Wind", 21 to "Closed Room")) {
            ContentService.books += JSONObject().put("book_id", id).put("title", title).put("author", "Lu")
                .put("category_id", id / 10).put("index", 1)
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine.dartExecutor
        val events = dart.listen("flutter_adcontent_event")
        println("init -> " + dart.call("flutter_adcontent", "init", mapOf("siteId" to "demo")).value)
        // The answer is cast to a list, so an error answer, which PluginDelegate also sends as a
        // success value built by toErrMap, would make this throw.
        val dramas = dart.call("flutter_adcontent", "requestAllDrama", mapOf("page" to 1, "count" to 10)).value as List<*>
        println("requestAllDrama -> " + dramas.map { (it as Map<*, *>)["title"] })
        println("requestNovelCategories -> " + dart.call("flutter_adcontent", "requestNovelCategories").value)

        // The theater and drama views get the same detail arguments; only the drama view reads id,
        // as the drama to open.
        val detail = mapOf(
            "id" to 1, "hideTopInfo" to false, "setTopOffset" to 0, "hideBottomInfo" to false, "setBottomOffset" to 0,
            "hideRewardDialog" to false, "hideMore" to false, "hideCellularToast" to false, "hideBack" to false,
            "hideLikeButton" to false, "hideFavorButton" to false, "detailFree" to 6, "unlockCount" to 1, "unlockAdMode" to 0
        )
        val views = listOf(
            "flutter_adcontent_view_theater" to detail,
            "flutter_adcontent_view_drama" to detail,
            "flutter_adcontent_view_video" to mapOf(
                "channelType" to 1, "contentType" to 1, "style" to 1, "bottomOffset" to 0, "titleTopMargin" to 0,
                "hideChannelName" to false, "hideClose" to false, "hideFollow" to false, "showGuide" to true, "enableRefresh" to true
            ),
            "flutter_adcontent_view_novel" to mapOf(
                "rewardAdMode" to 0, "rewardCodeId" to "", "pageTurnMode" to 0, "defaultTextSize" to 18,
                "endPageCardStyle" to 0, "endPageRecSize" to 3
            )
        )
        for ((type, args) in views) {
            // Matches the per-view channel PluginDelegate opens, which is the view type, an
            // underscore and the view id; an id of 3 for the video view gives
            // flutter_adcontent_view_video_3.
            val channel = "${type}_${activity.createPlatformView(type, args)}"
            dart.onInvoke(channel) { println("  $channel -> Dart: ${it.method} ${it.arguments ?: ""}") }
        }
        // Runs everything still queued on the main looper before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle()
        for (fragment in activity.supportFragmentManager.fragments) {
            println("${fragment.javaClass.simpleName} shows ${shown(fragment.requireView())}")
        }
        // single() throws unless exactly one fragment is a DPWidget.
        activity.supportFragmentManager.fragments.filterIsInstance<DPWidget>().single().showAd()
        println("events -> $events")
    }
}
