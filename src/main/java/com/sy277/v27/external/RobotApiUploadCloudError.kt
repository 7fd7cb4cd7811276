/*
 * Posts a cloud-game error report as markdown JSON to RobotApi.cloud in the background, returning
 * immediately. The report covers the name, game id, cloud game id, code and problem.
 */
package com.sy277.v27.external

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

fun RobotApi.Companion.uploadCloudError(name:String, gameid:String, cloudGameId:String,code:String, problem:String) {
    // The fire-and-forget IO scope is bound to no lifecycle.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            // 将对象转换为 JSON 字符串
            val string = RobotMarkDownBean.toRequestJsonString(RobotMarkDownBean.buildCloudMarkdown(name, gameid,cloudGameId,code, problem)) 
            // 创建请求体
            val requestBody = string.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val api = RobotApi.create()
            api.cloud(requestBody)
        } catch (e: Throwable) {
            // Serialization and network failures are printed only and are never rethrown.
            e.printStackTrace()
        }
    }
}
