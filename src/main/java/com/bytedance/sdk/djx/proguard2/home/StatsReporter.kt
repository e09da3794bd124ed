/*
 * Sends one named event per home-screen action, each carrying the page it happened on; the story
 * events also carry the story's id as book_id.
 */
package com.bytedance.sdk.djx.proguard2.home

import com.bytedance.sdk.djx.proguard2.track.EventBuilder
import com.bytedance.sdk.nov.api.model.NovStory

/**
 * The home screen's events, sent through EventBuilder.
 */
object StatsReporter {
    fun reportExposure(page: String, durationMs: Long, totalDurationMs: Long, story: NovStory) =
        EventBuilder.newEvent("nov_client_show").put("page", page).put("book_id", story.id)
            .put("duration", durationMs).put("total_duration", totalDurationMs).send()

    fun reportStoryClick(story: NovStory, page: String) =
        EventBuilder.newEvent("nov_click").put("page", page).put("book_id", story.id).send()

    fun reportPageShow(page: String) = EventBuilder.newEvent("nov_page_show").put("page", page).send()

    /**
     * The stay time is whatever the caller measured; no timing is kept here.
     */
    fun reportPageHide(page: String, stayMs: Long) =
        EventBuilder.newEvent("nov_stay_page").put("page", page).put("stay_time", stayMs).send()
}
