// Stand-ins for the content SDK's bus events.
package com.bytedance.sdk.djx.model.ev

import com.bytedance.sdk.djx.model.SourceMode
import com.bytedance.sdk.djx.utils.bus.BusEvent

/** The SDK posts it when its user token changes. */
class BETokenUpdate : BusEvent()

class BEHomeFirstFrame(val mSource: SourceMode, val mPosition: Int) : BusEvent()

class BEHomeLoadFrame(val mSource: SourceMode, val mPosition: Int) : BusEvent()
