/*
 * Handles exposures from the feed list: runs the base listener's handling, then reports the story
 * with its single and total durations as a homepage exposure.
 */
package com.bytedance.sdk.djx.proguard2.home

import com.bytedance.sdk.nov.api.model.NovStory

class FeedExposureListener : ExposureTracker.ExposureListener() {
    override fun onExposure(story: NovStory, count: Int, durationMs: Long, totalDurationMs: Long) {
        super.onExposure(story, count, durationMs, totalDurationMs)
        StatsReporter.reportExposure(
            "homepage", durationMs,
            totalDurationMs, story
        )
    }
}
