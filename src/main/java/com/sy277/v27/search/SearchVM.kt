/*
 * A view model backs a Compose search screen. At start it loads saved search history from MMKV and
 * fetches, once, the hot-word, guess, popular-game and no-result blocks. It then runs paged
 * keyword searches into results1. Every user entry point sets the page and clearing it needs, then
 * funnels into actionSearch. actionSearch picks the tip mode, resolves the keyword and calls
 * search, which builds the search_all request and fills the observable lists that the screen
 * reads.
 */
package com.sy277.v27.search

import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.AppModel
import com.sy277.app1.model.main.recommend.ZDYItem
import com.sy277.app1.model.main.recommend.ZdySearchModel
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.NewGameSearchData
import com.sy277.v27.SearchReCiVo
import com.sy277.v27.TitleBase
import com.sy277.v27.historySplit
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.Random

class SearchVM : BaseJPVM() {

    /**
     * kw and isReCiClick live in the companion, so their values are shared by every SearchVM
     * instance and outlive any one screen.
     */
    companion object{
        /**
         * addHistory keeps the list at this size: with [a,b,c,d], adding e removes index 3 (d) and
         * inserts at the front, giving [e,a,b,c].
         */
        const val HISTORY_MAX = 4
        var kw: String = ""
        var isReCiClick: Boolean = false
    }
    var searchKeyWord = ""
    /**
     * Read once from JPSearchActivity.type when the view model is built; search maps 1 to game, 2
     * to card, 3 to activity and 4 to server.
     */
    val searchType = mutableIntStateOf(JPSearchActivity.type)
    val hintTextState = mutableStateOf("")

    val listState = LazyListState()
    val history = mutableStateListOf<String>()
    val hots = mutableStateListOf<SearchReCiVo>()
    val guests = mutableStateListOf<GameInfoVo>()
    val games = mutableStateListOf<GameInfoVo>()
    val zdyGames = mutableStateListOf<ZDYItem>()
    val historyScroll = ScrollState(0)
    val scroll1 = ScrollState(0)
    val scroll2 = ScrollState(0)

    val title1 = mutableStateOf(I18nHelper.getStr(R.string.code_68a823e6))
    val title2 = mutableStateOf(I18nHelper.getStr(R.string.code_68a823e7))
    val title3 = mutableStateOf(I18nHelper.getStr(R.string.code_68a823e8))
    val noResult = mutableStateListOf<GameInfoVo>()

    val results1 = mutableStateListOf<GameInfoVo>()
    val showState = mutableStateOf(true)
    val clearShowState = mutableStateOf(false)
    val tips = mutableStateOf("")
    val resultState = mutableStateOf(true)
    val deleteState = mutableStateOf(false)
    val page = mutableIntStateOf(1)
    val noMore= mutableStateOf(true)

    /**
     * The running search coroutine, kept so that a new first-page search can cancel a request that
     * is still running.
     */
    private var lastJob: Job? = null
    /**
     * Cached candidate list for the local name match, filled by initData or on first use in
     * searchZdy.
     */
    private var zdyList: List<ZDYItem>?=null

    /**
     * Resets the page, results and shared flag, but leaves lastJob running.
     */
    fun clearInput() {
        clearShowState.value = false
        page.intValue = 1
        results1.clear()
        isReCiClick=false
        tips.value=""
    }

    /**
     * Restarts from page 1 but keeps whichever mode, hot-word or plain, the previous search used.
     */
    fun tabClick(){
        page.intValue = 1
        results1.clear()
        actionSearch(isReCiClick)
    }

    fun reCiClick(){
        page.intValue = 1
        results1.clear()
        actionSearch(true)
    }

    /**
     * Neither resets the page nor clears results, so the request uses page.intValue as it stands
     * at the call.
     */
    fun loadMore(){
        actionSearch(isReCiClick)
    }

    fun historyClick(){
        page.intValue = 1
        results1.clear()
        actionSearch(false)
    }

    fun searchClick() {
        page.intValue = 1
        results1.clear()
        actionSearch(false)
    }

    /**
     * Uses only the typed keyword, not the hint fallback that actionSearch applies.
     */
    private fun searchZdy() {
        val key = searchKeyWord
        if(key.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            // When the cached or freshly loaded list is empty the coroutine returns early, so
            // zdyGames keeps its previous matches.
            val res = (zdyList ?: ZdySearchModel.helper.resumeList().also { zdyList = it }).apply {
                if (isEmpty()) return@launch
            }.let { ZdySearchModel.helper.queryByName(key, it) }
            withContext(Dispatchers.Main){
                zdyGames.clear()
                zdyGames.addAll(res)
            }
        }
    }

    private fun actionSearch(reCi: Boolean = false) {
        // The local match runs beside the network search, and only for type 1 when NOT_ZDY_APP is
        // false.
        if(!AppBuildConfig.NOT_ZDY_APP && searchType.intValue==1) searchZdy()
        shuffleNoResult()
        if (reCi){
            isReCiClick = true
            tips.value = I18nHelper.getStr(R.string.hc_similar_games)
        }else {
            isReCiClick = false
            this.tips.value = ""
        }
        showState.value = false

        // An empty input falls back to the hint text, and the resolved keyword is kept in the
        // shared companion field.
        kw = searchKeyWord.ifEmpty { hintTextState.value }
        search(kw, searchType.intValue)
    }

    fun initData() {
        initHistory()
        initNetwork()
        hintTextState.value = AppModel.searchText
        viewModelScope.launch(Dispatchers.IO) {
            zdyList = ZdySearchModel.helper.resumeList()
        }
    }

    private fun initHistory() {
        // Reads back the single string that historySave writes, with entries joined by "#*#", and
        // splits it through historySplit.
        val saveString = MMKV.defaultMMKV().decodeString("SEARCH_HISTORY", "") ?: ""
        history.clear()
        history.addAll(saveString.historySplit())
    }

    fun clearHistory() {
        MMKV.defaultMMKV().remove("SEARCH_HISTORY")
        history.clear()
    }

    fun addHistory(str: String) {
        // A repeated term is removed first, so it moves to the front instead of appearing twice.
        if (history.contains(str)) history.remove(str)
        if (history.size >= HISTORY_MAX) history.removeAt(3)
        history.add(0, str)
        historySave()
    }

    fun removeHistory(s: String) {
        if (history.contains(s)) history.remove(s)
        historySave()
    }

    private fun historySave() {
        val saveString = history.joinToString("#*#")
        MMKV.defaultMMKV().putString("SEARCH_HISTORY", saveString)
    }

    private fun initNetwork() {
        // If response.data is null nothing is updated, so titles keep their string-resource
        // defaults and the lists stay as they were. The second block passed to launch is empty.
        launch({
            val params = newMap()
            params["api"] = "search_tj_v2"
            val response = JPApiHelper.apiCallWithSerialization<NewGameSearchData>(params)
            response.data?.let {
                Log.e("ABC", "RESULT okay")
                processReCi(it.s_reci)
                processXiangSou(it.s_xiangsou)
                processReSou(it.s_game)
                processNoResultList(it.s_best_1)
            }
        }, { })
    }

    /**
     * Only the list is used from this block. A null list leaves the earlier contents in place.
     */
    private fun processNoResultList(vo: TitleBase<List<GameInfoVo>>?) {
        vo?.let {
            it.list?.let { list ->
                noResult.clear()
                noResult.addAll(list)
            }
        }
    }

    private fun processReSou(vo: TitleBase<List<GameInfoVo>>?) {
        vo?.let {
            it.title?.let { t -> title3.value = t }
            it.list?.let { list ->
                games.clear()
                games.addAll(list)
            }
        }
    }

    private fun processXiangSou(vo: TitleBase<List<GameInfoVo>>?) {
        vo?.let {
            it.title?.let { t -> title2.value = t }
            it.list?.let { list ->
                guests.clear()
                guests.addAll(list)
            }
        }
    }

    private fun processReCi(vo: TitleBase<List<SearchReCiVo>>?) {
        vo?.let {
            it.title?.let { t -> title1.value = t }
            it.list?.let { list ->
                hots.clear()
                hots.addAll(list)
            }
        }
    }

    /**
     * p defaults to the current page, so callers that reset page to 1 request the first page.
     */
    private fun search(kw: String, type: Int, p: Int = page.intValue) {
        // Only a first-page search cancels an active request. A load-more call leaves it running
        // and simply replaces lastJob.
        lastJob?.let { if (it.isActive && p == 1) it.cancel() }
        lastJob = launch {
            val params = newMap()
            params["api"] = "search_all"
            when (type) {
                1 -> params["search_type"] = "game"
                2 -> params["search_type"] = "card"
                3 -> params["search_type"] = "activity"
                4 -> params["search_type"] = "server"
            }
            params["list_type"] = "search"
            params["more"] = "1"
            params["kw"] = kw
            params["page"] = "$p"
            // Matches the noMore check below: a page with fewer than 12 items, say 7, sets noMore
            // to true.
            params["pagecount"] = "12"
            val res = JPApiHelper.apiCallWithSerialization<List<GameInfoVo>>(params)
            // The screen's list changes on the main thread, as zdyGames does: a change from this IO
            // coroutine could be missed by the list while it is laid out.
            res.data?.let {
                if (p == 1) withContext(Dispatchers.Main) { results1.clear() }
                noMore.value = it.size < 12
                if (it.isNotEmpty()) {
                    // gamename or gameshort may be null, so contains yields null and the != true
                    // test counts it as no match. If the first item's names do not contain kw
                    // (case ignored), the results are labelled as similar games.
                    if (it[0].gamename?.contains(kw, true) != true && it[0].gameshort?.contains(kw, true) != true) {
                        tips.value = I18nHelper.getStr(R.string.hc_similar_games)
                    }
                    withContext(Dispatchers.Main) { results1.addAll(it) }
                    resultState.value = true
                } else {
                    // An empty later page keeps resultState, so the results already shown stay
                    // marked as found.
                    if (p == 1) resultState.value = false
                    when (type) {
                        1 -> tips.value = I18nHelper.getStr(R.string.code_68a823eb)
                        2 -> tips.value = I18nHelper.getStr(R.string.code_68a823ec)
                        3 -> tips.value = I18nHelper.getStr(R.string.code_68a823ed)
                        4 -> tips.value = I18nHelper.getStr(R.string.code_68a823ee)
                    }
                    shuffleNoResult()
                }
            } ?: run {
                if (p == 1) {
                    noMore.value = false
                    withContext(Dispatchers.Main) { results1.clear() }
                    resultState.value = false
                    shuffleNoResult()
                    when (type) {
                        1 -> tips.value = I18nHelper.getStr(R.string.code_68a823eb)
                        2 -> tips.value = I18nHelper.getStr(R.string.code_68a823ec)
                        3 -> tips.value = I18nHelper.getStr(R.string.code_68a823ed)
                        4 -> tips.value = I18nHelper.getStr(R.string.code_68a823ee)
                    }
                } else {
                    noMore.value = true
                }
            }
        }
    }

    /**
     * Reseeded with the current time on each call, so the no-result list is shown in a new order
     * for each search.
     */
    private fun shuffleNoResult() {
        Collections.shuffle(noResult, Random(System.currentTimeMillis()))
    }
}
