/*
 * Builds the recommend page's item list with a show-cache-then-refresh flow, and preloads the hot
 * search words for the header. load reads the cached recommend JSON and shows it first. It then
 * takes a prefetched or network result, replaces the items only when the serialized data differs,
 * and rewrites the cache file. buildData turns one RecommendDataVo1 into a flat, ordered list of
 * row objects and uses the index field to match ad slots to game modules. The search words go into
 * the shared HeaderNavigationLayout.searchText list, with a cached copy used when the request
 * fails.
 */
package com.sy277.app2.jp.home

import android.app.Application
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sy277.app.R
import com.sy277.app.core.data.cache.ApiCacheManager
import com.sy277.app.core.data.cache.ProtoBufCache
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.search.GameSearchBestData
import com.sy277.app.core.data.repository.main.HomePrefetchHelper
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.kt.toParamBean
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.main.BtGameViewModel
import com.sy277.app1.model.main.recommend.CP0
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.app1.model.main.recommend.GamePicVo
import com.sy277.app1.model.main.recommend.NewRecommendLimitDiscountVo
import com.sy277.app1.model.main.recommend.RMFLVo
import com.sy277.app1.model.main.recommend.RecommendDataVo1
import com.sy277.app1.model.main.recommend.RecommendGuideVo
import com.sy277.app1.model.main.recommend.RecommendPage
import com.sy277.app1.model.main.recommend.RecommendTitleVo
import com.sy277.app1.model.main.recommend.RecommendTypeGame
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.v26.holder.SpaceBean
import com.sy277.v26.widget.HeaderNavigationLayout
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * TuiJianVM — 推荐页 ViewModel
 *
 * 实现 Stale-While-Revalidate 缓存策略：
 * 1. 立即从缓存读取并展示（秒开）
 * 2. 后台静默刷新，有新数据才更新 UI
 */
class TuiJianVM(app: Application) : BtGameViewModel(app) {

    companion object {
        /**
         * The validity check uses this bare name, while the cache file and its expiry entry use it
         * with an ac_ prefix.
         */
        private const val CACHE_KEY = "index_page_recommend"
        private const val CACHE_KEY_SEARCH = "search_game_best"
        /**
         * Passed to the validity checks and added to the current time when an expiry is stored;
         * the write methods record an expiry only when this is above zero.
         */
        private const val TTL = 0L
    }

    // 页面数据列表
    var items by mutableStateOf<List<Any>>(emptyList())
        /**
         * Only this class replaces the list, and every replacement happens on the Main dispatcher,
         * so Compose observers see whole lists.
         */
        private set

    // addCPNew 使用的位置下标
    private var index = 0

    /**
     * SWR 加载入口
     * - 缓存有效：立即回调缓存 → 静默刷新
     * - 缓存过期：await网络 → 更新UI
     */
    fun load() {
        // The recommend refresh and the search-word preload below run as separate coroutines, so
        // an early return in one does not stop the other.
        viewModelScope.launch(Dispatchers.IO) {
            // 1. 读取缓存
            val cached = if (ApiCacheManager.isValid(CACHE_KEY, TTL)) {
                // The cache is read only when the manager reports it valid; otherwise cached stays
                // null and the network result is awaited.
                withContext(Dispatchers.IO) { readRecommendCache("ac_$CACHE_KEY") }
            } else null

            // 2. 缓存有效 → 直接用缓存展示
            if (cached != null) {
                withContext(Dispatchers.Main) {
                    items = buildData(cached)
                }
            }

            // 3. 尝试消费首页预取结果，否则发起网络请求
            val fresh = HomePrefetchHelper.consumeRecommend() ?: requestRecommendSuspend(cached == null)

            // A null here also covers a successful callback that carried no data; that case shows
            // no toast because onSuccess does not show one.
            if (fresh == null) {
                // 请求失败
                if (cached == null) {
                    // 无缓存且请求失败：尝试读取过期缓存
                    val expiredCache = ProtoBufCache.getCacheFile("ac_$CACHE_KEY")
                    // Only when nothing was shown is the file read again without the validity
                    // check, so a stale page is better than an empty one.
                    if (expiredCache?.exists() == true) {
                        withContext(Dispatchers.IO) { readRecommendCache("ac_$CACHE_KEY") }?.let { fallback ->
                            withContext(Dispatchers.Main) { items = buildData(fallback) }
                        }
                    }
                }
                return@launch
            }

            // 4. 网络成功 → 对比后更新
            val shouldUpdate = cached == null || isRecommendChanged(cached, fresh)
            if (shouldUpdate) {
                withContext(Dispatchers.Main) { items = buildData(fresh) }
            }
            // 保存新缓存
            launch(Dispatchers.IO) { writeRecommendCache(fresh) }
        }

        // 预加载热搜词（已有热搜词时跳过）
        if (HeaderNavigationLayout.searchText.size > 1) return
        viewModelScope.launch(Dispatchers.IO) {
            getGameSearchData(object : OnBaseCallback<List<GameSearchBestData>>() {
                override fun onSuccess(data: List<GameSearchBestData>?) {
                    if (!data.isNullOrEmpty()) {
                        // Blank titles are dropped; if none remain, the existing words and the
                        // cache are left unchanged.
                        val titles = data.map { it.title2 }.filter { it.isNotBlank() }.toMutableList()
                        if (titles.isNotEmpty()) {
                            HeaderNavigationLayout.searchText.clear()
                            HeaderNavigationLayout.searchText.addAll(titles)
                            viewModelScope.launch(Dispatchers.IO) { writeSearchCache(titles) }
                        }
                    }
                }
                override fun onFailure(msg: String?) {
                    super.onFailure(msg)
                    // 尝试读取缓存作为备用
                    viewModelScope.launch(Dispatchers.IO) {
                        // The fallback is used only if the search cache passes the validity check;
                        // stale search words are not shown.
                        val fallback = if (ApiCacheManager.isValid(CACHE_KEY_SEARCH, TTL))
                            withContext(Dispatchers.IO) { readSearchCache("ac_$CACHE_KEY_SEARCH") }
                            else null
                        if (fallback?.isNotEmpty() == true) withContext(Dispatchers.Main) {
                            HeaderNavigationLayout.searchText.clear()
                            HeaderNavigationLayout.searchText.addAll(fallback)
                        }
                    }
                }
            })
        }
    }

    /**
     * 将网络请求包装为 suspend fun
     *
     * @param showErrorToast 无缓存时为 true，已展示缓存时为 false
     */
    private suspend fun requestRecommendSuspend(showErrorToast: Boolean): RecommendDataVo1? =
        suspendCancellableCoroutine { cont ->
            getRecommendData(object : OnBaseCallback<RecommendDataVo1?>() {
                // Each callback resumes the continuation exactly once, with either the data or
                // null.
                override fun onSuccess(data: RecommendDataVo1?) {
                    cont.resume(data)
                }
                override fun onFailure(msg: String?) {
                    if (showErrorToast) {
                        // The toast is shown only when no cached page is on screen, so a silent
                        // background refresh does not report errors.
                        ToastT.error(msg ?: I18nHelper.getStr(R.string.hc_unknown_error))
                    }
                    cont.resume(null)
                }
            })
        }

    /**
     * 对比新旧数据是否有变化：通过序列化 JSON 字符串直接对比
     */
    private fun isRecommendChanged(old: RecommendDataVo1, newData: RecommendDataVo1): Boolean {
        // The comparison uses the encoded strings, so any field the serializer writes counts as a
        // change.
        return try {
            val oldJson = GlobalLenientParser.json.encodeToString(RecommendDataVo1.serializer(), old)
            val newJson = GlobalLenientParser.json.encodeToString(RecommendDataVo1.serializer(), newData)
            oldJson != newJson
        } catch (e: Exception) {
            // 对比失败时保守处理：认为有变化，更新 UI
            true
        }
    }

    // ——— 核心构建逻辑 ————————————————————
    internal fun buildData(data: RecommendDataVo1): List<Any> {
        // The list order is the on-screen order: banner, shortcuts, recommended games, game
        // modules with their ad slots, guides, then genres.
        val newItems = mutableListOf<Any>()

        // 轮播图
        data.sliderList1?.takeIf { it.isNotEmpty() }?.let {
            newItems.add(BannerListVo(it, 0))
        }

        // 快捷入口
        data.iconMenuList?.list?.takeIf { it.isNotEmpty() }?.let {
            newItems.add(EnterVo(it))
        }

        // 首页推荐游戏
        data.index_page_tj?.list?.let { newItems.addAll(it) }

        // 游戏模块及其后插入的 CP 位
        index = 0
        data.game_manage_1234?.forEach { item ->
            if (addGameData(newItems, item)) {
                addCPNew(newItems, data.indexNewHotTp01?.pos2)
                index++
            }
        }

        // 攻略
        data.strategy_list?.takeIf { it.isNotEmpty() }?.let {
            newItems.add(RecommendGuideVo(it))
        }

        // 分类别
        data.recommend_genre?.list?.takeIf { it.isNotEmpty() }?.let {
            // A missing genre title becomes an empty string, while the list is copied into a
            // mutable list.
            newItems.add(RMFLVo(data.recommend_genre?.title ?: "", it.toMutableList()))
        }

        return newItems
    }

    private fun addGameData(items: MutableList<Any>, data: RecommendPage): Boolean {
        val list = data.list
        // An empty module adds nothing and returns false, so buildData places no ad slot after it.
        if (list.isEmpty()) return false

        // Styles 3 and 2 add a spacer and one combined row. Any other style adds a title row and
        // then one row per game, with a picture row right after the first game. Example: games [A,
        // B] give title, A, pic(A), B.
        when (data.style_id) {
            "3" -> {
                items.add(SpaceBean())
                items.add(NewRecommendLimitDiscountVo(data))
            }
            "2" -> {
                items.add(SpaceBean())
                items.add(RecommendTypeGame(
                    data.title ?: "",
                    list,
                    data.param.toParamBean()
                ))
            }
            else -> {
                items.add(RecommendTitleVo(data.title ?: ""))
                list.forEachIndexed { i, game ->
                    items.add(game)
                    if (i == 0) items.add(GamePicVo(game))
                }
            }
        }
        return true
    }

    private fun addCPNew(items: MutableList<Any>, pos2: List<TablePlaqueVo>?) {
        // The bounds check skips the ad when there are fewer entries than non-empty modules seen
        // so far.
        if (pos2 != null && pos2.size > index) {
            items.add(CP0(pos2[index]))
        }
    }

    // ——— 缓存读写 ——————

    private fun readRecommendCache(key: String): RecommendDataVo1? {
        val cacheFile = ProtoBufCache.getCacheFile(key)
        // A missing, non-file or empty cache returns null, so the caller treats it the same as
        // having no cache.
        if (cacheFile == null || !cacheFile.exists() || !cacheFile.isFile) return null
        val jsonString = cacheFile.readText()
        if (jsonString.isEmpty()) return null

        val element = try {
            GlobalLenientParser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            // A syntax error is logged and yields null instead of throwing inside the load
            // coroutine.
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }

        // Decoding goes through the lenient parser with a nullable serializer, so the result may
        // be null even when the JSON parsed.
        return GlobalLenientParser.decodeElement(element, RecommendDataVo1.serializer().nullable)
    }

    private suspend fun writeRecommendCache(data: RecommendDataVo1) {
        val key = "ac_$CACHE_KEY"
        withContext(Dispatchers.IO) {
            // If no cache file can be obtained, the write is skipped, but the expiry step below
            // still runs.
            val cacheFile = ProtoBufCache.getCacheFile(key) ?: return@withContext
            cacheFile.writeText(
                GlobalLenientParser.json.encodeToString(RecommendDataVo1.serializer(), data)
            )
        }
        // 有过期时间时记录过期时刻
        if (TTL > 0L) {
            // The expiry time is stored as an absolute time in milliseconds under the file key
            // with an _expire suffix.
            ApiCacheManager.mmkv.encode(key + "_expire", System.currentTimeMillis() + TTL)
        }
    }

    /**
     * Mirrors readRecommendCache, but decodes a plain list of strings.
     */
    private fun readSearchCache(key: String): List<String>? {
        val cacheFile = ProtoBufCache.getCacheFile(key)
        if (cacheFile == null || !cacheFile.exists() || !cacheFile.isFile) return null
        val jsonString = cacheFile.readText()
        if (jsonString.isEmpty()) return null

        val element = try {
            GlobalLenientParser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }

        // A null result makes the failure fallback leave the current search words unchanged.
        return GlobalLenientParser.decodeElement(
            element,
            ListSerializer(String.serializer()).nullable
        )
    }

    /**
     * Stores the filtered titles as a JSON string array so readSearchCache can decode them with
     * the same list serializer.
     */
    private suspend fun writeSearchCache(titles: List<String>) {
        val key = "ac_$CACHE_KEY_SEARCH"
        withContext(Dispatchers.IO) {
            val cacheFile = ProtoBufCache.getCacheFile(key) ?: return@withContext
            cacheFile.writeText(
                GlobalLenientParser.json.encodeToString(
                    ListSerializer(String.serializer()),
                    titles
                )
            )
        }
        // 有过期时间时记录过期时刻
        if (TTL > 0L) {
            // Uses the same expiry scheme as the recommend cache, keyed by the prefixed search
            // key.
            ApiCacheManager.mmkv.encode(key + "_expire", System.currentTimeMillis() + TTL)
        }
    }
}
