// Stand-in for the reader engine's page draw helper: the offset of the page's content from its top.
package com.bytedance.sdk.nov.core.reader.depend

class NovPageDrawHelper(val pageOffset: Float)
