package com.sy277.jp.page.gd

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * The "guess you like" block of the detail page: six games a page, "change" shows the next page.
 */
class DetailLikeVM : ViewModel() {
    val page = mutableStateListOf<GameInfoVo>()
    val pageSize = mutableIntStateOf(0)
    private var pages: List<List<GameInfoVo>> = emptyList()
    private var index = 0

    fun init(list: List<GameInfoVo>) {
        pages = createPages(list)
        pageSize.intValue = pages.size
        index = 0
        show()
    }

    fun changePage() {
        if (pages.isEmpty()) return
        index = (index + 1) % pages.size
        show()
    }

    private fun show() {
        page.clear()
        pages.getOrNull(index)?.let { page.addAll(it) }
    }
}
