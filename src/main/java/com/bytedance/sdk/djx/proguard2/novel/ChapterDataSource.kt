package com.bytedance.sdk.djx.proguard2.novel

import com.bytedance.sdk.djx.proguard2.model.ReaderArgs

/**
 * Where loaded chapter content came from: the chapter's args and its book.
 */
class ChapterDataSource(val args: ReaderArgs, val book: NovBookData?)
