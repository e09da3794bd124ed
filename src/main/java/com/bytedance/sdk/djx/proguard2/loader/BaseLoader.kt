/*
 * Loaders turn ReaderArgs into a LoadResult; client is lateinit, so reading it before it is
 * assigned throws.
 */
package com.bytedance.sdk.djx.proguard2.loader

import com.bytedance.sdk.djx.proguard2.client.ReaderClient
import com.bytedance.sdk.djx.proguard2.model.LoadResult
import com.bytedance.sdk.djx.proguard2.model.ReaderArgs

abstract class BaseLoader {
    lateinit var client: ReaderClient

    abstract fun loadContent(args: ReaderArgs): LoadResult<*>
}
