/*
 * Stores any object in the default MMKV instance as Base64url-encoded Gson JSON under its tag,
 * with an absolute expiry time under the tag plus "expire". readCache returns the object only
 * while that time is still in the future; otherwise it deletes both entries.
 */
package com.sy277.v28.utils

import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.encodeUtf8
import kotlin.text.Charsets

/**
 * 使用MMKV本地化缓存
 */
class MMKVCache private constructor() {

    companion object {
        val cache: MMKVCache by lazy {
            MMKVCache()
        }
    }

    /**
     * time is a lifetime in ms, default 3,600,000 (one hour), stored as an absolute deadline.
     */
    fun <T> writeCache(tag: String, t: T, time: Long = 1000 * 60 * 60) {
        val data = GsonUtils.toJson(t)
        val s = data.encodeUtf8().base64Url()
        val defaultMMKV = MMKV.defaultMMKV()
        defaultMMKV.putString(tag, s)
        defaultMMKV.putLong("${tag}expire", System.currentTimeMillis() + time)
    }

    fun <T> readCache(tag: String, type: Type): T? {
        val defaultMMKV = MMKV.defaultMMKV()
        val expire = defaultMMKV.getLong("${tag}expire", 0)
        // A tag that was never written has no expiry entry, so it reads as 0 and is treated as
        // expired.
        if (expire < System.currentTimeMillis()) {
            //过期清理
            defaultMMKV.removeValuesForKeys(arrayOf(tag, "${tag}expire"))
            return null
        }
        val text = defaultMMKV.getString(tag, null)
        if (!text.isNullOrEmpty()) {
            val s = text.decodeBase64()?.string(Charsets.UTF_8) ?: ""
            return GsonUtils.fromJson<T>(s, type)
        }
        return null
    }
}
