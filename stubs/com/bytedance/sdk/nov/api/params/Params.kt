// Stand-ins for the novel SDK's widget params and reader config.
package com.bytedance.sdk.nov.api.params

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.nov.api.iface.INovHomeListener
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor
import com.bytedance.sdk.nov.api.iface.INovUnlockListener
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.widget.AbsNovBaseView
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView

class NovWidgetHomeParams(var readerConfig: NovReaderConfig?) {
    var homeListener: INovHomeListener? = null
    var canPullRefresh = true
    var topOffset = -1
}

class NovWidgetReaderParams(val story: NovStory, val config: NovReaderConfig?)

class NovReaderConfig {
    enum class NovRewardAdMode { COMMON, CUSTOM }
    enum class NovPageTurnMode { COVER, SLIDE, SCROLL }
    enum class NovEndPageCardStyle { LIST, GRID }

    var rewardAdMode = NovRewardAdMode.COMMON
    var defaultPageTurnMode = NovPageTurnMode.COVER
    var defaultTextSize = 18
    var endPageCardStyle = NovEndPageCardStyle.LIST
    var endPageRecSize = 3
    var rewardCodeId: String? = null
    var adListener: IDJXAdListener? = null
    var unlockListener: INovUnlockListener? = null

    /** A client's page interceptor and locker view for locked pages. */
    var lockerInterceptor: INovLockerInterceptor? = null
    var lockerView: AbsNovLockerView? = null

    /** A client's page, shown after each chapter. */
    var pageView: AbsNovBaseView? = null
}
