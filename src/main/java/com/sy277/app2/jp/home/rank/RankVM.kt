/*
 * Loads a game ranking into a Compose-observable list, preferring an unexpired JSON cache file and
 * otherwise calling the ranking API. The file is read and parsed on the IO dispatcher, and the
 * list is changed only on Main. A network result is shown first, then written to the file and
 * given a fresh expiry stamp. initData does nothing while the list holds items, so an empty result
 * or failed load is retried on the next call.
 */
package com.sy277.app2.jp.home.rank

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import com.sy277.app.core.data.cache.ApiCacheManager
import com.sy277.app.core.data.cache.ProtoBufCache
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

class RankVM : BaseJPVM() {
    companion object {
        // 排行缓存 key
        private const val CACHE_KEY = "ranking"
        // 排行数据缓存时间：1 小时（3600000 毫秒）
        private const val TTL = 60 * 60 * 1000L
    }

    // 使用 Compose 的可观察列表（mutableStateListOf），自动触发 UI 更新
    val list = mutableStateListOf<GameInfoVo>()

    fun initData() {
        // 如果列表不为空，认为已初始化，避免重复加载
        if (list.isNotEmpty()) return
        launch({
            // 尝试从缓存获取（仅当缓存未过期）
            val cached: PHBDataVo? = if (ApiCacheManager.isValid(CACHE_KEY, TTL)) {
                withContext(Dispatchers.IO) {
                    // The name "ac_" + CACHE_KEY, that is "ac_ranking", must match the name used
                    // when writing below, or cached data is never found.
                    val cacheFile = ProtoBufCache.getCacheFile("ac_" + CACHE_KEY)
                    if (cacheFile != null && cacheFile.exists() && cacheFile.isFile) {
                        val jsonStr = cacheFile.readText()
                        if (jsonStr.isNotEmpty()) {
                            val jsonElement = try {
                                GlobalLenientParser.json.parseToJsonElement(jsonStr)
                            } catch (e: Exception) {
                                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                                // A syntax error yields null, so the code falls through to the
                                // network request instead of failing.
                                return@withContext null
                            }
                            // A null decode result counts as a cache miss in the check below.
                            GlobalLenientParser.decodeElement(jsonElement, PHBDataVo.serializer().nullable)
                        } else null
                    } else null
                }
            } else null

            if (cached != null) {
                // 缓存命中，直接使用
                withContext(Dispatchers.Main) {
                    // Clearing first replaces the rows rather than appending a second copy.
                    list.clear()
                    list.addAll(cached.rankingNew.list)
                }
            } else {
                // 缓存未命中或已过期，准备层发起网络请求
                val dataMap = newMap()
                dataMap["api"] = "ranking"

                // 进入 IO 协程执行真正的网络请求，失败时返回带错误信息的结果
                val rr = JPApiHelper.apiCallWithSerialization<PHBDataVo>(dataMap)

                // 统一在主线程更新 UI（使用 SnapshotStateList 的 clear / addAll）
                val data = rr.data ?: return@launch
                // With no data the launch ends above, leaving the list empty and nothing cached.
                withContext(Dispatchers.Main) {
                    list.clear()
                    list.addAll(data.rankingNew.list)
                }

                // 写入缓存（只写入数据），注意：写入操作放到 IO 线程
                withContext(Dispatchers.IO) {
                    val cacheFile = ProtoBufCache.getCacheFile("ac_" + CACHE_KEY) ?: return@withContext
                    // 用 kotlinx.serialization 将单个对象序列化为 JSON 字符串
                    val jsonStr = GlobalLenientParser.json.encodeToString(
                        PHBDataVo.serializer(),
                        data
                    )
                    cacheFile.writeText(jsonStr)
                }

                // 更新过期时间
                if (TTL > 0) {
                    // The stamp is now plus one hour, e.g. 1,000 ms becomes 3,601,000; an
                    // exception in the file write skips it.
                    ApiCacheManager.mmkv.encode("ac_" + CACHE_KEY + "_expire", System.currentTimeMillis() + TTL)
                }

            }
        }, { })

    }
}
