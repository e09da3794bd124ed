// Stand-in for the novel SDK's service interface; only its package is read.
package com.bytedance.sdk.nov.api

interface INovService
