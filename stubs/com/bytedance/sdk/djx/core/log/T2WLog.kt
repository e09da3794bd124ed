// Stand-in for the SDK's page load log: each step goes to the analytics uploader.
package com.bytedance.sdk.djx.core.log

import com.bytedance.sdk.djx.net.log.Upload4AppLog
import org.json.JSONObject

class T2WLog(private val page: String) {
    private var reqRetryNum = 0
    private var isFragmentShow = false

    fun sendInit() = send("init", -1)
    fun sendViewFinish() = send("view_finish", -1)
    fun sendFirstFrame(position: Int) = send("first_frame", position)
    fun sendLoad(position: Int) = send("load", position)
    fun sendTotalLog() = send("total", -1)
    fun getReqRetryNum() = reqRetryNum

    fun setReqRetryNum(num: Int) {
        reqRetryNum = num
    }

    fun setIsFragmentShow(show: Boolean) {
        isFragmentShow = show
    }

    private fun send(step: String, position: Int) = Upload4AppLog.DEFAULT.send(
        "t2w_log", null,
        JSONObject().put("page", page).put("step", step).put("position", position)
            .put("retry", reqRetryNum).put("show", isFragmentShow), null
    )
}
