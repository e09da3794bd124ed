/*
 * Converts a list of NovBookData into the NovStory objects they wrap, keeping their order.
 */
package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.nov.api.model.NovStory

fun List<NovBookData>.publish(): List<NovStory> {
    val list = ArrayList<NovStory>()
    for (i in this) {
        list.add(i.story)
    }
    return list
}
