/*
 * Keeps a cloud game home feed as Compose state and builds it into one list of mixed rows. load
 * fetches the page data through getCloudGameData and rebuilds the list. loadHistory reads the
 * signed-in user's play history from the database on the IO dispatcher and rebuilds the same list.
 * loadMore appends later game pages through getCloudGameList. data and history are kept between
 * calls, so either source can change without refetching the other. The refresh and loading flags
 * stop loadMore from starting during a refresh or while a page request is still running.
 */
package com.sy277.app2.jp.home

import android.app.Application

import androidx.compose.runtime.mutableStateOf

import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.main.BtGameViewModel
import com.sy277.app.db.table.hisotry.HistoryDbHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.model.main.recommend.BottomVo
import com.sy277.app1.model.main.recommend.CP1
import com.sy277.app1.model.main.recommend.CP2
import com.sy277.app1.model.main.recommend.CP5
import com.sy277.app1.model.main.recommend.CPG
import com.sy277.app1.model.main.recommend.CloudGameDataVo
import com.sy277.app1.model.main.recommend.CloudGameHistoryVo
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app1.model.test.PlayerUrlVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.v30.cloud.model.CloudTitleVo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CloudGameVM(app: Application) : BtGameViewModel(app) {

    /**
     * Rows are banners, titles, game sections, plaques, single games and a footer, so the list is
     * typed Any and the UI has to branch on each element's class.
     */
    private val _items = mutableStateOf<List<Any>>(emptyList())
    var items: List<Any>
        get() = _items.value
        private set(value) { _items.value = value }

    private val _isRefreshing = mutableStateOf(false)
    var isRefreshing: Boolean
        get() = _isRefreshing.value
        private set(value) { _isRefreshing.value = value }

    private val _isLoadingMore = mutableStateOf(false)
    var isLoadingMore: Boolean
        get() = _isLoadingMore.value
        private set(value) { _isLoadingMore.value = value }

    private val _hasMore = mutableStateOf(true)
    var hasMore: Boolean
        get() = _hasMore.value
        private set(value) { _hasMore.value = value }

    /**
     * Number of the last page shown; 1 means only the data from load is in the list.
     */
    private var page = 1
    private var data: CloudGameDataVo? = null
    private var history: CloudGameHistoryVo? = null

    /** Initial / pull-to-refresh load */
    fun load() {
        // A call while a refresh is pending is ignored, and onAfter clears the flag.
        if (isRefreshing) return
        isRefreshing = true
        getCloudGameData(object : OnBaseCallback<CloudGameDataVo>() {
            override fun onSuccess(d: CloudGameDataVo?) {
                isRefreshing = false
                // A successful refresh resets paging, and since buildItems starts from data alone,
                // any pages appended earlier are dropped.
                page = 1
                hasMore = true
                // A null body empties the feed instead of keeping stale rows.
                if (d == null) {
                    data = null; items = emptyList(); return
                }
                data = d
                items = buildItems()
            }

            override fun onAfter() {
                isRefreshing = false
            }
        })
    }

    /** Reload only history list from DB */
    suspend fun loadHistory() {
        // With no user info the uid is 0, so the method returns early and leaves history and items
        // unchanged.
        val uid = UserInfoModel.getInstance().userInfo?.uid ?: 0
        if (uid <= 0) return
        val list = withContext(Dispatchers.IO) { HistoryDbHelper().query(uid) }
        history = if (list.isNotEmpty()) CloudGameHistoryVo(list) else null
        items = buildItems()
        // The rebuild drops the pages that loadMore appended, so paging starts again and the next
        // request is page 2.
        page = 1
        hasMore = true
    }

    fun loadMore() {
        if (!hasMore || isRefreshing || isLoadingMore) return
        // The request asks for the next page, so the first call asks for page 2; the page advances on a result.
        isLoadingMore = true
        getCloudGameList(page + 1, object : OnBaseCallback<List<GameInfoVo>>() {
            override fun onSuccess(data: List<GameInfoVo>?) {
                // A null result leaves page and hasMore as they were, so the next call asks for
                // the same page again.
                data?.let {
                    page++
                    items = items + it
                    // A full page has 24 games. A shorter one, such as 10, ends paging and adds a
                    // BottomVo footer, after which loadMore does nothing.
                    if (it.size < 24) {
                        hasMore = false
                        items = items + BottomVo()
                    }
                }
            }

            override fun onAfter() {
                isLoadingMore = false
            }
        })
    }

    private fun buildItems(): List<Any> {
        val d = data ?: return emptyList()
        val result = mutableListOf<Any>()
        // Empty sections are skipped, so no title appears without content under it.
        val banner = d.sliderList.takeIf { it.isNotEmpty() }
        if (banner != null) result.add(BannerListVo(banner, 1))

        val h = history
        if (h != null && !h.list.isNullOrEmpty()) result += h

        val newGameHot = d.newGameHot
        if (newGameHot != null && newGameHot.list.isNotEmpty()) {
            result += CloudTitleVo(newGameHot.title)
            result += YXVo(newGameHot.line_num, "", newGameHot.list, null)
        }

        // The pos_1 plaque goes between the two game sections and the pos_0 plaque goes after
        // them.
        addCPData(result, d.yunTablePlaque?.pos_1)

        val newGameBk = d.newGameBk
        if (newGameBk != null && newGameBk.list.isNotEmpty()) {
            result += CloudTitleVo(newGameBk.title)
            result += YXVo(newGameBk.line_num, "", newGameBk.list, null)
        }

        addCPData(result, d.yunTablePlaque?.pos_0)

        // The featured title is always added, even when selectGameList is empty.
        result += CloudTitleVo(I18nHelper.getStr(R.string.hc_featured))
        result.addAll(d.selectGameList)
        return result
    }

    private fun addCPData(items: MutableList<Any>, t: TablePlaqueVo?) {
        if (t == null) return
        // A tp_type outside 1 to 6 adds nothing. Type 4 keeps only the picture, and type 6 is
        // skipped when it has no games.
        when (t.tp_type) {
            1 -> items += CP1(t)
            2 -> items += CP2(t)
            3 -> items += CPG(t)
            4 -> items += PlayerUrlVo(t.pic)
            5 -> items += CP5(t)
            6 -> t.game_items.takeIf { it.isNotEmpty() }?.let { items += VideoItemVo(it) }
        }
    }

}
