/*
 * Lists the try-play trials page by page in a Compose LazyColumn backed by a snapshot list.
 * Tapping a row opens TryGameDetailFragment with that trial's tid. initView draws the list and
 * then loads page 1, and a load-more row, present while more is true, asks for page + 1. In load's
 * onData block, each response records the page, clears the list only for page 1, appends the
 * items, and decides from their count whether another page may exist.
 */
package com.sy277.app.core.view.tryplay

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.tryplay.TryGameItemKt
import com.sy277.app.core.view.transaction.onData
import com.sy277.app.core.vm.tryplay.TryGameViewModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.CMain
import com.sy277.jp.F5
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/** The try-play trials (jump type trial with trial_list 1): each opens its tasks. */
class TryGamePlayListFragment : BaseFragment<TryGameViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = TryGamePlayListFragment()
        /**
         * Page size sent with every request, and also the threshold that decides whether to offer
         * another page.
         */
        private const val PAGE_COUNT = 12
    }

    private val trials = mutableStateListOf<TryGameItemKt>()
    private val more = mutableStateOf(false)
    /**
     * Set only inside the response block, so the next page requested is always one past the last
     * page that came back.
     */
    private var page = 1

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.trial_title))
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                LazyColumn(Modifier.fillMaxSize().background(F5)) {
                    items(trials) { t ->
                        Row(Modifier.fillMaxWidth().background(white).click { start(TryGameDetailFragment.newInstance(t.tid)) }.padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                            NetImage(t.gameicon, Modifier.size(56.dp))
                            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                                // Falls back to gamename_a when gamename is empty.
                                T5(t.gamename.ifEmpty { t.gamename_a }, 15f, c3)
                                T(t.genre_str, 12f, c9, Modifier.padding(top = 4.dp))
                                T(getS(R.string.trial_joined).format(t.got_total), 12f, c9, Modifier.padding(top = 4.dp))
                            }
                            // Status 1 means open and is shown in CMain. Any other status reads as
                            // closed in the other colour.
                            T(getS(if (t.status == 1) R.string.trial_go else R.string.trial_closed), 14f, if (t.status == 1) CMain else c9)
                        }
                        Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
                    }
                    // Also shown before the first response arrives, since the list starts empty.
                    if (trials.isEmpty()) item { EmptyItem() }
                    if (more.value) item {
                        // Asks for the page after the last one received.
                        Box(Modifier.fillMaxWidth().height(44.dp).click { load(page + 1) }, contentAlignment = Alignment.Center) {
                            T(getS(R.string.trade_load_more), 13f, c9)
                        }
                    }
                }
            }
        }
        load(1)
    }

    private fun load(n: Int) {
        mViewModel?.getTryGameList(n, PAGE_COUNT, onData {
            page = n
            // Only the first page replaces the list; later pages append to it.
            if (n == 1) trials.clear()
            trials.addAll(it.orEmpty())
            // A full page means there may be more. For example, 12 items returned shows the
            // load-more row, 7 hides it, and a null response counts as 0.
            more.value = (it?.size ?: 0) >= PAGE_COUNT
        })
    }
}
