/*
 * Holds the state of a paged game feed for Compose: one flat list of mixed item objects, plus
 * refresh and load-more flags. load() fetches the first screen through getJPGameList, and
 * buildData turns it into items by interleaving the game sections with the optional plaques.
 * loadMore() then fetches later pages through getH5More and appends their games to the same list.
 * Both share page and hasMore, and loadMore() will not start while a refresh is running.
 */
package com.sy277.app2.jp.home

import android.app.Application

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.sy277.app.core.data.model.banner.BannerListVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.kt.toParamBean
import com.sy277.app.core.vm.main.BtGameViewModel
import com.sy277.app1.core.data.model.game.TitleVo
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.model.main.recommend.BottomVo
import com.sy277.app1.model.main.recommend.CP1
import com.sy277.app1.model.main.recommend.CP2
import com.sy277.app1.model.main.recommend.CP5
import com.sy277.app1.model.main.recommend.CPG
import com.sy277.app1.model.main.recommend.JPYXGameData
import com.sy277.app1.model.main.recommend.RecommendPage
import com.sy277.app1.model.main.recommend.TablePlaqueVo
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app1.model.test.PlayerUrlVo
import com.sy277.v26.holder.H5DataVo

/**
 * 精品游戏分页列表 ViewModel。
 * 1. load() 调用 getJPGameList 拿 slider_list/recommend_list/play_list/game_manage_12345/indexNewHotTp/selectGameList
 * 2. 拼接成 items: List<Any>（包含 BannerListVo / H5DataVo / YXVo / CP1 / CP2 / CPG / PlayerUrlVo /
 *    CP5 / VideoItemVo / TitleVo / selectGameList / 分页 GameInfoVo / BottomVo）
 * 3. loadMore() 调 getH5More 拉取分页，返回不足 24 条时追加 1 个
 *    BottomVo 标识到底
 */
class JPHYGameListVM(app: Application) : BtGameViewModel(app) {
    /**
     * Always replaced with a new list rather than mutated, so each assignment is a new state value
     * for readers.
     */
    var items by mutableStateOf<List<Any>>(emptyList())
        private set
    var isRefreshing by mutableStateOf(false)
        private set
    var isLoadingMore by mutableStateOf(false)
        private set
    var hasMore by mutableStateOf(true)
        private set
    /**
     * Last page fetched. The first screen counts as page 1, so loadMore requests page + 1.
     */
    private var page = 1
    /**
     * Sections from the latest first-screen response, read by index in addGameData and refilled on
     * every buildData.
     */
    private val games = mutableListOf<RecommendPage>()

    fun load() {
        // Ignores a second refresh while one is pending.
        if (isRefreshing) return
        isRefreshing = true
        getJPGameList(object : OnBaseCallback<JPYXGameData>() {
            override fun onSuccess(data: JPYXGameData?) {
                isRefreshing = false
                // A null payload leaves items, page and hasMore as they were.
                data?.let {
                    items = buildData(it)
                    // Resets paging so the next loadMore asks for page 2 again.
                    page = 1
                    hasMore = true
                }
            }
            override fun onAfter() { isRefreshing = false }
        })
    }

    fun loadMore() {
        if (!hasMore || isRefreshing || isLoadingMore) return
        isLoadingMore = true
        getH5More(page + 1, object : OnBaseCallback<List<GameInfoVo>>() {
            override fun onSuccess(data: List<GameInfoVo>?) {
                data?.let {
                    // page advances only on a non-null result, so a null result is retried with
                    // the same page number.
                    page += 1
                    items = items + it
                    // Fewer than 24 games marks the last page. With 10 games, they are appended,
                    // then a BottomVo, and hasMore blocks further calls. An empty page ends paging
                    // the same way.
                    if (it.size < 24) {
                        hasMore = false
                        items = items + BottomVo()
                    }
                }
            }
            // The flag is cleared here, not in onSuccess.
            override fun onAfter() { isLoadingMore = false }
        })
    }

    private fun buildData(vo: JPYXGameData): List<Any> {
        val out = mutableListOf<Any>()
        val sliderList = vo.slider_list.takeIf { it.isNotEmpty() }
        sliderList?.let { out.add(BannerListVo(it, 0)) }
        val rs = vo.recommend_list
        val ps = vo.play_list
        // A single H5DataVo carries both lists and is added if either list has entries.
        if (rs.isNotEmpty() || ps.isNotEmpty()) out.add(H5DataVo(rs.toMutableList<GameInfoVo?>(), ps.toMutableList<GameInfoVo?>()))
        games.clear()
        games.addAll(vo.game_manage_12345)
        // Sections 0 to 3 alternate with plaques pos_1 to pos_4. A missing section or plaque is
        // skipped without shifting the others.
        addGameData(out, 0)
        vo.indexNewHotTp?.pos_1?.let { addCPData(out, it) }
        addGameData(out, 1)
        vo.indexNewHotTp?.pos_2?.let { addCPData(out, it) }
        addGameData(out, 2)
        vo.indexNewHotTp?.pos_3?.let { addCPData(out, it) }
        addGameData(out, 3)
        vo.indexNewHotTp?.pos_4?.let { addCPData(out, it) }
        // Adds the sections from index 4 on. With 6 sections this adds indices 4 and 5; with 4 or
        // fewer the range is empty.
        for (i in 0 until (games.size - 4)) {
            addGameData(out, i + 4)
        }
        // The title row is always added, even when selectGameList is empty.
        out.add(TitleVo())
        out.addAll(vo.selectGameList)
        return out
    }

    private fun addGameData(items: MutableList<Any>, index: Int) {
        // An out-of-range index or an empty section list adds nothing.
        val p = games.getOrNull(index) ?: return
        val list = p.list
        if (list.isNotEmpty()) {
            items.add(YXVo(p.line_num, p.title, list, p.param.toParamBean()))
        }
    }

    private fun addCPData(items: MutableList<Any>, t: TablePlaqueVo) {
        // tp_type values outside 1 to 6 add nothing. Type 4 keeps only the picture, and type 6 is
        // added only when it has game items.
        when (t.tp_type) {
            1 -> items.add(CP1(t))
            2 -> items.add(CP2(t))
            3 -> items.add(CPG(t))
            4 -> items.add(PlayerUrlVo(t.pic))
            5 -> items.add(CP5(t))
            6 -> t.game_items.takeIf { it.isNotEmpty() }?.let { items.add(VideoItemVo(it)) }
        }
    }
}
