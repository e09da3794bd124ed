// Stand-in for the content SDK's request callback.
package com.bytedance.sdk.djx.net.api

import com.bytedance.sdk.djx.model.DJXError

interface IApiCallback<T> {
    fun onApiSuccess(d: T?)
    fun onApiFailure(error: DJXError, d: T?)
}
