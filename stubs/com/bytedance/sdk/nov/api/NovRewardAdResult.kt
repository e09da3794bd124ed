// Stand-in for the novel SDK's reward result of a host's own ad.
package com.bytedance.sdk.nov.api

class NovRewardAdResult(val isRewardValid: Boolean, val extraData: Map<String, Any?>?)
