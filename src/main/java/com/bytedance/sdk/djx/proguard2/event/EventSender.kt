package com.bytedance.sdk.djx.proguard2.event

import com.bytedance.sdk.nov.core.reader.ReaderLockHelper

/**
 * Asks the reader to start the unlock flow of its locked page.
 */
class EventSender {
    fun send() = ReaderLockHelper.requestUnlock()
}
