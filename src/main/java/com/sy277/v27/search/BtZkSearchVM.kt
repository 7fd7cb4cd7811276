/*
 * Holds the state of a paged game search screen and fills it from one of two server list APIs,
 * chosen by JPSearchActivity.searchType. searchClick resets the page and the list, then calls
 * loadMore, which sends type 1 to btSearch and type 2 to zk01Search. Each search launches a
 * coroutine, kept in lastJob, that asks for 12 games per page. On page 1 it clears the old
 * results, then it appends the new ones and updates noMore, isEmpty and tips for the UI.
 */
package com.sy277.v27.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GameListData
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import com.sy277.v27.JPSearchActivity

import kotlinx.coroutines.Job

class BtZkSearchVM() : BaseJPVM() {
	val listState = LazyListState()
	val list = mutableStateListOf<GameInfoVo>()
	val isEmpty = mutableStateOf(false)
	val page = mutableIntStateOf(1)
	val noMore = mutableStateOf(true)
	/**
	 * The most recent search coroutine, kept so that a new first-page search can cancel one that
	 * is still running.
	 */
	private var lastJob: Job? = null
	val tips = mutableStateOf("")
	var kw = mutableStateOf("")
	val clearShowState = mutableStateOf(false)

	private fun zk01Search(kw: String, p: Int = page.intValue) {
		// Only a page 1 request cancels the running job; a later-page request lets it finish, so
		// two jobs may both append.
		lastJob?.let { if (it.isActive && p == 1) it.cancel() }
		lastJob = launch {
			// With an empty keyword the coroutine exits before touching any flag, so earlier
			// results and tips stay as they were.
			if (kw.isEmpty()) return@launch
			isEmpty.value = false
			noMore.value = false

			val paramMap = newMap()
			paramMap["api"] = "gamelist_discout01"
			paramMap["order"] = "hot"
			paramMap["kw"] = kw
			paramMap["page"] = "$p"
			paramMap["pagecount"] = "12"

			if (JPSearchActivity.searchType == 1) {
				paramMap["use_bfc_ptb"] = "1"
			}

			// Runs the request on the IO dispatcher and maps login / real-name states to error results
			val rr = JPApiHelper.apiCallWithSerialization<GameListData>(paramMap)
			// Null entries become empty GameInfoVo objects, so the shown list never holds nulls.
			val list = rr.data?.list?.map { it ?: GameInfoVo() }
			if (null != list) {
				if (p == 1) this@BtZkSearchVM.list.clear()
				// A short page marks the end; for example, 7 games on page 2 sets noMore to true.
				noMore.value = list.size < 12
				// tips is written only when the first game matches neither gamename nor gameshort,
				// ignoring case; otherwise it keeps its earlier value.
				if (list.isNotEmpty()) {
					// 安全判空
					if (!list[0].gamename.orEmpty()
							.contains(kw, true) && !list[0].gameshort.orEmpty()
							.contains(kw, true)
					) {
						tips.value = I18nHelper.getStr(R.string.code_68a823d0)
					}
					this@BtZkSearchVM.list.addAll(list)
				} else if (p == 1) {
					isEmpty.value = true
					tips.value = I18nHelper.getStr(R.string.code_68a823d1)
				} else {
					noMore.value = true
				}
			} else {
				if (p == 1) {
					isEmpty.value = true
					tips.value = I18nHelper.getStr(R.string.code_68a823d1)
				} else {
					noMore.value = true
				}
			}
		}
	}

	private fun btSearch(kw: String, p: Int = page.intValue) {
		lastJob?.let { if (it.isActive && p == 1) it.cancel() }
		lastJob = launch {
			if (kw.isEmpty()) return@launch
			isEmpty.value = false
			noMore.value = false

			val paramMap = newMap()

			paramMap["api"] = "search_all"
			paramMap["search_type"] = "game"
			paramMap["list_type"] = "search"
			paramMap["more"] = "1"
			paramMap["kw"] = kw
			paramMap["page"] = "$p"
			paramMap["pagecount"] = "12"

			if (JPSearchActivity.searchType == 1) {
				paramMap["is_benefits_game"] = "1"
			}

			// Runs the request on the IO dispatcher and maps login / real-name states to error results
			val rr = JPApiHelper.apiCallWithSerialization<List<GameInfoVo>>(paramMap)
			val list = rr.data?.map { it }
			if (list != null) {
				if (p == 1) this@BtZkSearchVM.list.clear()
				noMore.value = list.size < 12

				// On an empty later page, noMore is already true from the size check above.
				if (list.isNotEmpty()) {
					// 安全判空处理 gamename 和 gameshort
					if (!list[0].gamename.orEmpty()
							.contains(kw, true) && !list[0].gameshort.orEmpty()
							.contains(kw, true)
					) {
						tips.value = I18nHelper.getStr(R.string.code_68a823d0)
					}
					this@BtZkSearchVM.list.addAll(list)
				} else if (p == 1) {
					isEmpty.value = true
					tips.value = I18nHelper.getStr(R.string.code_68a823d4)
				}
			} else {
				if (p == 1) {
					isEmpty.value = true
					tips.value = I18nHelper.getStr(R.string.code_68a823d4)
				} else {
					noMore.value = true
				}
			}
		}
	}

	/**
	 * Clears the list at once, so the screen empties before the response arrives.
	 */
	fun searchClick() {
		page.intValue = 1
		list.clear()
		loadMore()
	}

	/**
	 * Resets paging, results and tips, but leaves kw unchanged.
	 */
	fun clearInput() {
		clearShowState.value = false
		page.intValue = 1
		list.clear()
		tips.value = ""
	}

	/**
	 * Reads the current page and kw values; a searchType other than 1 or 2 starts no request.
	 */
	fun loadMore() {
		if (JPSearchActivity.searchType == 1) {
			btSearch(kw.value)
		} else if (JPSearchActivity.searchType == 2) {
			zk01Search(kw.value)
		}
	}
}
