// Stand-in for the content SDK's reward result of a host's own ad.
package com.bytedance.sdk.djx

class DJXRewardAdResult(val isRewardValid: Boolean, val extraData: Map<String, Any?>?)
