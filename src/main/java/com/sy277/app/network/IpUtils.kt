/*
 * Fetches ip-api.com JSON and caches non-empty response text in default MMKV as USER_IP; empty
 * responses keep the old value.
 */
package com.sy277.app.network

import com.sy277.http.HttpHelper
import com.tencent.mmkv.MMKV

object IpUtils {
    fun execute() {
        HttpHelper.getInstance().doGet("http://ip-api.com/json"){
            if(it.isNotEmpty()){
                val mmKv = MMKV.defaultMMKV()
                mmKv.encode("USER_IP",it)
            }
        }
    }
}
