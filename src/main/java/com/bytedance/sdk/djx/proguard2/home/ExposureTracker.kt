/*
 * Keeps, per story, the time it came into view, a seen count and a summed duration. Scrolls and
 * layouts trigger check only after start has been called and before stop is called.
 */
package com.bytedance.sdk.djx.proguard2.home

import android.graphics.Rect
import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.nov.api.model.NovStory

/**
 * Tracks which stories of a list are on screen while tracking runs. A story is reported when it leaves
 * the visible area or tracking stops, with how often it has been seen and for how long.
 */
class ExposureTracker {
    open class ExposureListener {
        open fun onExposure(story: NovStory, count: Int, durationMs: Long, totalDurationMs: Long) {}
    }

    private var recycler: RecyclerView? = null
    private var listener: ExposureListener? = null
    private var tracking = false
    private val shownSince = HashMap<NovStory, Long>()
    private val counts = HashMap<NovStory, Int>()
    private val totals = HashMap<NovStory, Long>()

    fun bind(recyclerView: RecyclerView?, listener: ExposureListener) {
        recycler = recyclerView
        this.listener = listener
        // Every layout pass rechecks while tracking, so stories that appear without any scrolling
        // are still caught.
        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener { if (tracking) check() }
    }

    fun start() {
        tracking = true
        check()
    }

    fun stop() {
        tracking = false
        // The keys are copied first because report removes each one from shownSince.
        shownSince.keys.toList().forEach(::report)
    }

    fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        if (tracking && recyclerView === recycler) check()
    }

    private fun check() {
        val recyclerView = recycler ?: return
        val now = SystemClock.elapsedRealtime()
        val visible = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .filter { it.isShown && it.getGlobalVisibleRect(Rect()) }
            .mapNotNull { it.tag as? NovStory }
        // putIfAbsent keeps the first-seen time while a story stays visible; stories no longer
        // visible are reported.
        visible.forEach { shownSince.putIfAbsent(it, now) }
        (shownSince.keys - visible.toSet()).forEach(::report)
    }

    private fun report(story: NovStory) {
        // A story that is not being timed is ignored. A story seen from 1000 to 4000 ms gives a
        // duration of 3000; a second showing of 2000 ms then gives count 2 and total 5000.
        val duration = SystemClock.elapsedRealtime() - (shownSince.remove(story) ?: return)
        val count = (counts[story] ?: 0) + 1
        val total = (totals[story] ?: 0L) + duration
        counts[story] = count
        totals[story] = total
        listener?.onExposure(story, count, duration, total)
    }
}
