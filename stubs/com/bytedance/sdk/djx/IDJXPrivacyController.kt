// Stand-in for the content SDK's privacy controller, which a host may extend.
package com.bytedance.sdk.djx

abstract class IDJXPrivacyController {
    open val isTeenagerMode: Boolean
        get() = false
}
