package com.bytedance.sdk.djx.proguard2.response

/**
 * A content service answer, its data already parsed.
 */
class ApiResponse(val data: Any?)
