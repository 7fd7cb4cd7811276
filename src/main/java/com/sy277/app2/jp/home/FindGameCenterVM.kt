/*
 * Drives a game-finding screen with Compose state. It loads the game classification list once and
 * builds a row of filter tabs from it, or from mini-game categories in "wx" mode. It then pages
 * the game list for the selected tab into gameList. Control runs init, loadClassification,
 * buildTabsAndSelect, selectGenre, refresh, loadList, then loadGameList or loadWxGameList. Those
 * callbacks write gameList, hasMore and the loading flags. selectGenre bumps requestGeneration and
 * each request captures it, so a callback from an earlier filter is dropped. GenreAdapter's static
 * genre id and name are shared with loadWxGameList.
 */
package com.sy277.app2.jp.home

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sy277.app.R
import com.sy277.app.core.data.model.classification.GameTabVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GameNavigationVo
import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.game.SearchViewModel
import com.sy277.app1.core.view.game.GenreAdapter
import com.sy277.app2.utils.I18nHelper
import com.sy277.v21.ui.NewFindGameCenterFragment
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 找游戏 ViewModel。
 */
class FindGameCenterVM(app: Application) : SearchViewModel(app) {

    // =============== UI 状态 ===============
    var gameType by mutableStateOf("1")
        private set
    var gameTabs by mutableStateOf(listOf<GameTabVo>())
        private set
    var selectedGenreIndex by mutableIntStateOf(0)
        private set
    /**
     * Holds response items, or a single EmptyDataVo placeholder when page 1 yields nothing or
     * fails.
     */
    var gameList by mutableStateOf(listOf<Any>())
        internal set
    /**
     * isRefreshing marks a page-1 request and isLoadingMore a later page. loadList and loadMore
     * refuse to start while either is true.
     */
    var isRefreshing by mutableStateOf(false)
        internal set
    var isLoadingMore by mutableStateOf(false)
        internal set
    var hasMore by mutableStateOf(true)
        internal set

    // =============== 数据状态 ===============
    internal var hasInit = false
    /**
     * Once true, later mini-game responses no longer rebuild the tabs from their category_list.
     */
    internal var hasInitWxList = false
    internal var wxCategoryList: List<String> = emptyList()
    internal var gameNavigationList: List<GameNavigationVo> = emptyList()

    /**
     * One-based page. A failed loadMore rolls it back.
     */
    private var page = 1
    /**
     * A page with fewer items than this ends paging.
     */
    internal val pageCount = 12
    private var order = ""
    private var genreId = ""
    private var kw = ""
    private var hasHd = ""
    private var currentCacheKey = ""
    /**
     * Genre id to preselect when tabs are built, with 0 if the static value is not a number. -1
     * means none, and it is reset after every build.
     */
    private var pendingDefaultGenre: Int = NewFindGameCenterFragment.defaultGenreId.toIntOrNull() ?: 0

    /** 请求世代号：每次切换筛选时 +1，旧请求的回调发现世代不匹配就丢弃 */
    internal var requestGeneration: Int = 0

    // =============== 初始化 ===============

    fun init() {
        if (hasInit) return
        loadClassification()
    }

    private fun loadClassification() {
        viewModelScope.launch(Dispatchers.IO) {
            // The work moves straight back to the main thread, so the classification request
            // starts there.
            withContext(Dispatchers.Main) {
                this@FindGameCenterVM.getGameClassificationList(object : OnBaseCallback<List<GameNavigationVo>>() {
                    // Only stores the data; the tabs are built in onAfter from whatever navigation
                    // list is stored.
                    override fun onSuccess(data: List<GameNavigationVo>?) {
                        if (data == null) return
                        gameNavigationList = data
                        hasInit = true
                    }

                    override fun onFailure(msg: String?) {
                        buildTabsAndSelect()
                        hasInit = true
                    }

                    override fun onAfter() {
                        super.onAfter()
                        buildTabsAndSelect()
                    }
                })
            }
        }
    }

    // =============== 筛选操作 ===============

    fun selectGameType(type: String) {
        if (gameType == type) return
        gameType = type
        // Static flag mirrors the mode so code outside this class can read it.
        NewFindGameCenterFragment.isWxType = "wx" == type
        buildTabsAndSelect()
    }

    fun applyPendingGenre(genreId: Int) {
        pendingDefaultGenre = genreId
        // Before classification has loaded, the genre just waits for the build that the load
        // callback triggers.
        if (hasInit) buildTabsAndSelect()
    }

    /**
     * An out-of-range index is ignored. The tab's tab_type picks the one filter to set: 1 genre
     * id, 2 order, 3 keyword, 4 has_hd. Any other value leaves all filters cleared.
     */
    fun selectGenre(index: Int) {
        val tabVo = gameTabs.getOrNull(index) ?: return
        selectedGenreIndex = index
        // loadWxGameList reads these statics to decide the category_name it sends.
        GenreAdapter.sGenreId = tabVo.genre_id
        GenreAdapter.sGenreName = tabVo.genre_name ?: ""
        clearParams()
        when (tabVo.tab_type) {
            1 -> genreId = tabVo.genre_id.toString()
            2 -> order = tabVo.order ?: ""
            3 -> kw = tabVo.kw ?: ""
            4 -> hasHd = tabVo.has_hd ?: ""
        }
        // The new generation makes in-flight callbacks bail out without clearing their flag. So
        // both flags are cleared here, or loadList's guard would block the refresh below.
        requestGeneration++
        isRefreshing = false
        isLoadingMore = false
        refresh()
    }

    // =============== 分页 ===============

    fun refresh() {
        page = 1
        hasMore = true
        loadList()
    }

    fun loadMore() {
        if (!hasMore || isRefreshing || isLoadingMore) return
        // Advances before loading; the failure callbacks undo it so the same page is asked again.
        page++
        loadList()
    }

    // =============== 数据加载 ===============

    private fun loadList() {
        if (isRefreshing || isLoadingMore) return
        // Page 1 counts as a refresh, any other page as loading more.
        if (page == 1) isRefreshing = true else isLoadingMore = true

        if (gameType == "wx") loadWxGameList() else loadGameList()
    }

    private fun loadGameList() {
        // Page and generation are captured now, because the callbacks run later and the fields may
        // have moved on.
        val reqPage = page
        val gen = requestGeneration
        viewModelScope.launch(Dispatchers.IO) {
            val params = buildParams()
            getGameList(params, object : OnBaseCallback<List<GameInfoVo>>() {
                override fun onSuccess(data: List<GameInfoVo>?) {
                    if (gen != requestGeneration) return
                    if (reqPage == 1) isRefreshing = false else isLoadingMore = false

                    if (data == null) {
                        // Null data on a later page leaves the list and hasMore as they were.
                        if (reqPage == 1) gameList = listOf(EmptyDataVo(R.mipmap.img_empty_data_1))
                    } else {
                        // Page 1 replaces the list, later pages append. With 12 items hasMore
                        // stays true; with 5 it goes false.
                        if (reqPage == 1) gameList = emptyList()
                        gameList = gameList + data
                        if (data.size < pageCount) hasMore = false
                        if (gameList.isEmpty()) gameList = listOf(EmptyDataVo(R.mipmap.img_empty_data_1))
                    }
                }

                override fun onFailure(msg: String?) {
                    if (gen != requestGeneration) return
                    if (reqPage == 1) isRefreshing = false else isLoadingMore = false
                    if (reqPage == 1) {
                        gameList = listOf(EmptyDataVo(R.mipmap.img_empty_data_1))
                    } else {
                        // Rolls back loadMore's increment so the next loadMore retries the same
                        // page.
                        page = reqPage - 1
                    }
                }
            })
        }
    }

    private fun loadWxGameList() {
        val params = TreeMap<String, String>()
        params["api"] = "get_minigame_list"
        // Only category tabs, whose ids start at 10000, filter by name. The "all" tab (9999) and
        // ordinary genres send no category_name.
        if (GenreAdapter.sGenreId >= 10000 && GenreAdapter.sGenreName.isNotEmpty()) {
            params["category_name"] = GenreAdapter.sGenreName
        }
        params["page"] = page.toString()
        params["pagecount"] = pageCount.toString()

        val reqPage = page
        val gen = requestGeneration
        getWXGameList(params, object : OnBaseCallback<WxGameDataVo>() {
            override fun onSuccess(data: WxGameDataVo?) {
                if (gen != requestGeneration) return
                if (reqPage == 1) isRefreshing = false else isLoadingMore = false

                if (data == null) {
                    if (reqPage == 1) gameList = listOf(EmptyDataVo(R.mipmap.img_empty_data_1))
                    return
                }

                // The first response that carries categories only builds the tabs. Its list is not
                // shown; buildTabsAndSelect selects index 0 and refreshes page 1 under a new
                // generation.
                if (!hasInitWxList) {
                    data.category_list?.let {
                        if (it.isNotEmpty()) {
                            wxCategoryList = it
                            hasInitWxList = true
                            buildTabsAndSelect()
                            return
                        }
                    }
                }

                // A missing list counts as empty, so it ends paging and may bring in the
                // placeholder.
                val list = data.list ?: emptyList()
                if (reqPage == 1) gameList = emptyList()
                gameList = gameList + list
                if (list.size < pageCount) hasMore = false
                if (gameList.isEmpty()) gameList = listOf(EmptyDataVo(R.mipmap.img_empty_data_1))
            }

            override fun onFailure(msg: String?) {
                if (gen != requestGeneration) return
                if (reqPage == 1) isRefreshing = false else isLoadingMore = false
                if (reqPage == 1) gameList = listOf(EmptyDataVo(R.mipmap.img_empty_data_1))
                else page = reqPage - 1
            }
        })
    }

    // =============== 内部逻辑 ===============

    private fun clearParams() {
        order = ""
        genreId = ""
        kw = ""
        hasHd = ""
    }

    /**
     * Empty filters are left out. The hot tab in type "2" gives game_type=2, order=hot, page,
     * pagecount=12, list_type and api.
     */
    private fun buildParams(): TreeMap<String, String> {
        val p = TreeMap<String, String>()
        p["game_type"] = gameType
        if (order.isNotEmpty()) p["order"] = order
        if (genreId.isNotEmpty()) p["genre_id"] = genreId
        if (kw.isNotEmpty()) p["kw"] = kw
        if (hasHd.isNotEmpty()) p["has_hd"] = hasHd
        p["page"] = page.toString()
        p["pagecount"] = pageCount.toString()
        p["list_type"] = "game_list"
        p["api"] = "gamelist"
        return p
    }

    internal fun buildTabsAndSelect() {
        val list = mutableListOf<GameTabVo>()
        var index = 0
        var defaultIndex = -1

        // In "wx" mode with no categories yet, the else branch gives hot, new and the navigation
        // genres. Discount and activity tabs need types "2" or "3".
        if ("wx" == gameType && wxCategoryList.isNotEmpty()) {
            list.add(GameTabVo(1).apply {
                genre_id = 9999
                genre_name = I18nHelper.getStr(R.string.code_68a82301)
            })
            // 小游戏分类的 genre_id 从 10000 起按序号递增
            wxCategoryList.forEachIndexed { i, vo ->
                val item = GameTabVo(1)
                item.genre_id = i + 10000
                item.genre_name = I18nHelper.getGameType(vo)
                list.add(item)
            }
            hasInitWxList = true
        } else {
            for (vo in gameNavigationList) {
                val item = GameTabVo(1)
                item.genre_name = vo.genre_name
                item.type = vo.type
                item.genre_id = vo.genre_id
                list.add(item)
                // Example for type "2" with genres A(5), B(7), C(9) and pending 7. The loop leaves
                // index at 1 and adds 1 (activity), 1 (discount) and 2 (hot, new), giving 5. The
                // list hot, new, discount, activity, A, B, C has B at 5.
                if (defaultIndex == -1 && pendingDefaultGenre != -1 && pendingDefaultGenre == item.genre_id) {
                    defaultIndex = index
                }
                // 找到默认分类后不再计数，index 停在该分类的位置
                if (defaultIndex == -1) index++
            }
            if ("2" == gameType || "3" == gameType) {
                list.add(0, getActivityGameTabVo())
                index++
            }
            if (gameType != "1" && gameType != "wx") {
                list.add(0, getDiscountGameTabVo())
                index++
            }
            list.add(0, getNewGameTabVo())
            list.add(0, getHotGameTabVo())
            index += 2
        }

        gameTabs = list
        // With no match, or in the wx branch, the first tab is selected.
        val safeIdx = if (defaultIndex == -1) 0 else index
        // Clearing both keeps a later rebuild, such as a type switch, from reselecting the old
        // genre, and keeps a new view model from starting with it.
        pendingDefaultGenre = -1
        NewFindGameCenterFragment.defaultGenreId = "0"
        selectGenre(safeIdx.coerceAtLeast(0))
    }

    // =============== 快捷 Tab ===============

    private fun getHotGameTabVo(): GameTabVo {
        // Shortcut tabs set order or has_hd, which selectGenre only sends when the tab's tab_type
        // matches.
        val vo = GameTabVo(-1, 2)
        vo.genre_name = I18nHelper.getStr(R.string.remen)
        vo.order = "hot"
        vo.addGameType("1"); vo.addGameType("2"); vo.addGameType("3")
        return vo
    }

    private fun getNewGameTabVo(): GameTabVo {
        val vo = GameTabVo(-2, 2)
        vo.genre_name = I18nHelper.getStr(R.string.xinyou)
        vo.order = "newest"
        vo.addGameType("1"); vo.addGameType("2"); vo.addGameType("3")
        return vo
    }

    private fun getActivityGameTabVo(): GameTabVo {
        val vo = GameTabVo(-3, 4)
        vo.genre_name = I18nHelper.getStr(R.string.youhuodong)
        vo.has_hd = "1"
        vo.addGameType("2"); vo.addGameType("3")
        return vo
    }

    private fun getDiscountGameTabVo(): GameTabVo {
        val vo = GameTabVo(-5, 2)
        vo.genre_name = I18nHelper.getStr(R.string.zhekoudi)
        vo.order = "discount"
        vo.addGameType("2"); vo.addGameType("3")
        return vo
    }
}
