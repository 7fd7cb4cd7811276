/*
 * Posts a game problem report as markdown JSON to RobotApi.robot without blocking the caller.
 */
package com.sy277.v27.external

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

fun RobotApi.Companion.sendMessage(name:String, id:Int, problem:String) {
    // The new IO scope is tied to no lifecycle, so the call returns immediately and the request
    // outlives the dialog.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val string = RobotMarkDownBean.toRequestJsonString(RobotMarkDownBean.buildMarkdown(name, id, problem)) // 将对象转换为 JSON 字符串
            // 创建请求体
            val requestBody = string.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val api = RobotApi.create()
            api.robot(requestBody)
        } catch (e: Throwable) {
            // Any failure is only printed and never reported back to the caller.
            e.printStackTrace()
        }
    }
}
