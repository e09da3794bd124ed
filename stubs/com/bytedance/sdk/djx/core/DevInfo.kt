// Stand-in for the content SDK's device and host settings.
package com.bytedance.sdk.djx.core

import com.bytedance.sdk.djx.IDJXPrivacyController

object DevInfo {
    @JvmField
    var sSiteId: String? = null
    private var privacyController: IDJXPrivacyController? = null

    @JvmStatic
    fun getPrivacyController() = privacyController

    @JvmStatic
    fun setPrivacyController(controller: IDJXPrivacyController?) {
        privacyController = controller
    }
}
