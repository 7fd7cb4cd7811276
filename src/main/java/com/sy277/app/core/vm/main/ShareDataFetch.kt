/*
 * Posts the parameter map and returns the InviteDataKt result wrapped in RR; being suspend, it
 * must run inside a coroutine.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.share.InviteDataKt
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR

import java.util.TreeMap

/**
 * 通过 277 接口请求分享数据，解析、登录/实名校验与异常处理由 apiCallWithSerialization 完成
 */
suspend fun fetchShareData(map: TreeMap<String, Any?>): RR<InviteDataKt> =
    JPApiHelper.apiCallWithSerialization<InviteDataKt> {
        // TreeMap passes the parameters to do277Post with their keys in sorted order.
        JPApiHelper.do277Post(map)
    }
