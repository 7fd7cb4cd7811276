/*
 * Caches API responses under "ac_"-prefixed keys through ProtoBufCache, with expiry timestamps and
 * page bookkeeping held in the default MMKV store. Writes store the payload first and record an
 * expiry of now plus the TTL only when the TTL is positive; reads pass isValid before loading.
 * Paged lists build per-page keys from a base key and record the highest page written, so
 * invalidatePages can walk pages 1 to that maximum. clearAll scans the apiCache directory and
 * removes matching MMKV entries alongside each file.
 */
package com.sy277.app.core.data.cache

import com.sy277.app.BaseApp
import com.tencent.mmkv.MMKV
import kotlin.io.nameWithoutExtension

object ApiCacheManager {

    const val PREFIX = "ac_"        // 缓存 key 前缀（MMKV 键与缓存文件名共用）
    const val EXPIRE_SUFFIX = "_expire"
    const val PAGE_PREFIX_KEY = "_max_page"  // 记录某个分页列表的最大页码

    val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun isValid(cacheKey: String, ttlMs: Long): Boolean {
        val key = PREFIX + cacheKey

        // 如果 ttlMs <= 0 代表没有过期概念，直接判断文件是否存在
        if (ttlMs <= 0) {
            return ProtoBufCache.getCacheFile(key)?.exists() == true
        }

        // 如果有设置过期时间，才去读取 MMKV 进行时间比对
        val expireAt = mmkv.decodeLong("$key$EXPIRE_SUFFIX", 0L)
        // A missing expiry decodes as 0, so an entry written with TTL <= 0 but read with a
        // positive TTL counts as expired.
        return expireAt > System.currentTimeMillis()
    }

    suspend inline fun <reified T : Any> read(cacheKey: String, ttlMs: Long): T? {
        if (!isValid(cacheKey, ttlMs)) return null
        return ProtoBufCache.readCacheByJson<T>(PREFIX + cacheKey)
    }

    /**
     * 安全读取缓存数据【忽略过期时间】
     *
     * @param cacheKey 缓存的唯一标识 key。
     * @return 强转到泛型 [T] 类型的对象，如果缓存文件不存在或者反序列化失败则返回 `null`。
     */
    suspend inline fun <reified T : Any> readIgnoreExpire(cacheKey: String): T? {
        // The expiry is never checked, so stale data is returned for as long as the file remains.
        if (ProtoBufCache.getCacheFile(PREFIX + cacheKey)?.exists() != true) return null
        return ProtoBufCache.readCacheByJson<T>(PREFIX + cacheKey)
    }

    suspend inline fun <reified T : Any> write(
        cacheKey: String,
        data: T,
        ttlMs: Long
    ) {
        val key = PREFIX + cacheKey
        ProtoBufCache.writeCacheByJson(key, data)
        // 只有设置了有效期，才写入过期时间
        if (ttlMs > 0) {
            // Example: ttlMs 60000 written at time t stores t+60000, and isValid stays true until
            // then.
            mmkv.encode("$key$EXPIRE_SUFFIX", System.currentTimeMillis() + ttlMs)
        }
    }

    // ========= 分页缓存扩展 =========
    /** [baseKey]: 列表的基础id, [page]: 需要保存的页码（从 1 开始） */
    fun pageKey(baseKey: String, page: Int): String = "${baseKey}_p$page"

    /** [baseKey]: 列表的基础id, [page]: 需要读取的页码（从 1 开始），[ttlMs]: 缓存有效期 */
    suspend inline fun <reified T : Any> readPage(
        baseKey: String,
        page: Int,
        ttlMs: Long,
    ): T? {
        val key = pageKey(baseKey, page)
        // isValid adds PREFIX itself, so it receives the unprefixed page key.
        if (!isValid(key, ttlMs)) return null
        return ProtoBufCache.readCacheByJson<T>(PREFIX + key)
    }

    /**
     * [baseKey]: 列表的基础id, [page]: 需要保存的页码（从 1 开始）
     */
    suspend inline fun <reified T: Any> writePage(baseKey: String, page: Int, data: T, ttlMs: Long) {
        val key = PREFIX + pageKey(baseKey, page)
        ProtoBufCache.writeCacheByJson(key, data)

        if (ttlMs > 0) {
            mmkv.encode("$key$EXPIRE_SUFFIX", System.currentTimeMillis() + ttlMs)
        }

        // 更新最大页码记录
        val maxPageKey = PREFIX + baseKey + PAGE_PREFIX_KEY
        val currentMaxPage = mmkv.decodeInt(maxPageKey, 0)
        // The recorded maximum only grows: writing page 3 and then page 1 keeps 3.
        if (page > currentMaxPage) {
            mmkv.encode(maxPageKey, page)
        }
    }

    /**
     * 废弃列表所有分页的缓存（传入的 [baseKey] 为除 `_p{page}` 之外的部分）
     * @param baseKey 列表的基础id
     */
    fun invalidatePages(baseKey: String) {
        val maxPageKey = PREFIX + baseKey + PAGE_PREFIX_KEY
        val maxPage = mmkv.decodeInt(maxPageKey, 0)
        if (maxPage > 0) {
            // Every page from 1 to the maximum is visited; a page never written simply has no file
            // to delete.
            for (p in 1..maxPage) {
                val key = PREFIX + pageKey(baseKey, p)
                ProtoBufCache.getCacheFile(key)?.delete()
                mmkv.removeValueForKey("$key$EXPIRE_SUFFIX")
            }
            mmkv.removeValueForKey(maxPageKey)
        }
    }

    /**
     * 手动刷新/强制废弃指定缓存的 KEY
     *
     * ```
     *      ApiCacheManager.invalidate("get_games_list")
     * ```
     * @param cacheKey 缓存的 KEY
     */
    fun invalidate(cacheKey: String) {
        val key = PREFIX + cacheKey
        ProtoBufCache.getCacheFile(key)?.delete()
        // 移除过期时间
        mmkv.removeValueForKey("$key$EXPIRE_SUFFIX")
    }

    // 释放所有 ApiCacheManager （即 `ac_` 前缀开头的） 产生的缓存文件
    fun clearAll() {
        // 清理硬盘上的缓存文件
        val cacheDir = java.io.File(BaseApp.instance().filesDir, "apiCache")
        cacheDir.listFiles()
            ?.filter { it.name.startsWith(PREFIX) }
            ?.forEach { file ->
                val keyName = file.nameWithoutExtension // 文件名本身就是 `PREFIX+cacheKey`
                // Only existing files drive cleanup, so an expiry entry whose file is already gone
                // is left in MMKV.
                mmkv.removeValueForKey("$keyName$EXPIRE_SUFFIX")
                // A trailing _pN is stripped, so a page file such as ac_games_p2 clears
                // ac_games_max_page; for a non-page file the full name is used as the base.
                mmkv.removeValueForKey("${keyName.replace(Regex("_p\\d+$"), "")}$PAGE_PREFIX_KEY")
                file.delete()
            }
    }
}
