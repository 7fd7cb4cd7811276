/*
 * Builds the search screen in Compose from the state held in a SearchVM. The top bar has a back
 * button, a platform EditText hosted through AndroidView, a clear button and a search action.
 * Below it sit an optional row of four search-type tabs and a LazyColumn. Typing flows through the
 * EditText's TextWatcher into vm.searchKeyWord and showState, and showState switches the list
 * between idle content (history, hot titles, ranked games) and search results. The EditText is
 * kept in SearchEditor.edit so the clear button and the initial focus request can reach it.
 * Results page in when the trailing list item is composed, which bumps page and calls vm.loadMore.
 */
package com.sy277.v27.search

import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CF8F9FB
import com.sy277.jp.RCS22
import com.sy277.jp.c2
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v27.JPSearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
fun SearchPage(vm: SearchVM) {
    // Each remember only caches a reference to a state holder owned by the VM, so writes made
    // inside the VM (clearInput, loadMore, tabClick) recompose this screen. The non-delegated vals
    // keep the collection objects themselves, which are iterated further down.
    val hintText by remember { vm.hintTextState }
    val history = remember { vm.history }
    val hots = remember { vm.hots }
    val guests = remember { vm.guests }
    val games = remember { vm.games }
    val historyScroll = remember { vm.historyScroll }
    val scroll1 = remember { vm.scroll1 }
    val scroll2 = remember { vm.scroll2 }
    // Declared with var and by, so the assignments in the tab clicks write straight back into
    // vm.searchType, where the VM reads the chosen type.
    var searchType by remember { vm.searchType }
    val title1 by remember { vm.title1 }
    val title2 by remember { vm.title2 }
    val title3 by remember { vm.title3 }
    // True while the input is empty, which selects the idle content; false selects the results
    // branch of the list.
    var showState by remember { vm.showState }
    var clearShowState by remember { vm.clearShowState }
    val tips by remember { vm.tips }
    val resultState by remember { vm.resultState }
    val results1 = remember { vm.results1 }
    val noResult = remember { vm.noResult }
    var deleteState by remember { vm.deleteState }
    var page by remember { vm.page }
    val noMore by remember { vm.noMore }
    val zdyGames = remember { vm.zdyGames }
    Column(
        modifier = Modifier.fillMaxSize().background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.statusBarsPadding().fillMaxWidth().height(48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.mipmap.back_black),
                contentDescription = null,
                modifier =
                    Modifier.size(48.dp)
                        .click {
                            // Static activity reference; when it is null the tap does nothing.
                            JPSearchActivity.activity?.finish()
                        }
                        .padding(14.dp),
                contentScale = ContentScale.Inside,
            )
            // weight(1f) gives the search field all the width left between the back button and the
            // search action.
            Row(
                modifier = Modifier.weight(1f).height(38.dp).background(ComposeColor(0xFFEFEFEF), RCS22),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.mipmap.xy_search),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 18.dp).size(18.dp),
                )
                Box(
                    modifier = Modifier.fillMaxHeight().weight(1f).padding(horizontal = 10.dp)
                ) {
                    // The factory builds the EditText once, while update runs again on
                    // recomposition, so the hint follows vm.hintTextState.
                    AndroidView(
                        factory = { context ->
                            AppCompatEditText(context).apply {
                                layoutParams =
                                    ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                    )
                                setPadding(0, 0, 0, 0)
                                imeOptions = 6
                                gravity = Gravity.CENTER_VERTICAL
                                background = null
                                textSize = 14f
                                setTextColor(Color.parseColor("#333333"))
                                setSingleLine(true)
                                maxLines = 1
                                // setTextCursorDrawable(int) exists only from API 29, so older
                                // devices keep the default cursor.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    setTextCursorDrawable(R.drawable.search_et_cursor)
                                }
                                setHintTextColor(Color.parseColor("#999999"))
                                addTextChangedListener(
                                    object : TextWatcher {
                                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                                        // Runs after every edit. It stores the text as the
                                        // keyword, sets showState from whether the text is empty,
                                        // and then calls vm.clearInput.
                                        override fun afterTextChanged(s: Editable?) {
                                            vm.searchKeyWord = s.toString()
                                            showState = TextUtils.isEmpty(s.toString())
                                            vm.clearInput()
                                        }
                                    }
                                )
                                // Keeps the created view in a shared holder so the clear button
                                // and the focus request at the end of SearchPage can call into it.
                                SearchEditor.edit = this
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                        update = { view ->
                            view.hint = hintText
                        },
                    )
                }
                // The visibility of the clear button is decided by the VM's clearShowState; this
                // screen never sets it.
                if (clearShowState) {
                    Image(
                        painter = painterResource(R.mipmap.ic_fuli_close),
                        contentDescription = null,
                        modifier =
                            Modifier.size(32.dp)
                                .click {
                                    // setText("") also fires the TextWatcher above, which sets the
                                    // keyword and showState in the same way and calls clearInput.
                                    SearchEditor.edit?.setText("")
                                    vm.searchKeyWord = ""
                                    showState = true
                                    vm.clearInput()
                                }
                                .padding(10.dp),
                    )
                }
            }
            // The text action starts a search through vm.searchClick with the keyword stored from
            // the watcher.
            Box(
                modifier =
                    Modifier.fillMaxHeight().click { vm.searchClick() }.padding(start = 20.dp, end = 25.dp).wrapContentWidth(),
                contentAlignment = Alignment.Center,
            ) {
                T(I18nHelper.getStr(R.string.hc_search), 14f, c2, Modifier)
            }
        }
        // The tab row appears only when the activity's static searchType is 0. Otherwise the type
        // kept in vm.searchType decides how results are drawn, with no way to change it here.
        if (JPSearchActivity.searchType == 0) {
            Row(
                modifier =
                    Modifier.fillMaxWidth()
                        .padding(horizontal = 11.5.dp, vertical = 10.dp)
                        .padding(bottom = 5.dp)
                        .height(28.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Each tab receives its own id and the current selection. A tap stores the id,
                // which is written back to the VM, then calls vm.tabClick so the VM can react to
                // the new type.
                SearchType(I18nHelper.getStr(R.string.code_68a823de), 1, searchType) {
                    searchType = 1
                    vm.tabClick()
                }
                SearchType(I18nHelper.getStr(R.string.code_68a823df), 2, searchType) {
                    searchType = 2
                    vm.tabClick()
                }
                SearchType(I18nHelper.getStr(R.string.code_68a823e0), 3, searchType) {
                    searchType = 3
                    vm.tabClick()
                }
                SearchType(I18nHelper.getStr(R.string.code_68a823e1), 4, searchType) {
                    searchType = 4
                    vm.tabClick()
                }
            }
        }
        // The list state comes from the VM, so the VM can read or reset the scroll position.
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(CF8F9FB),
            state = vm.listState,
        ) {
            if (showState) {
                if (history.isNotEmpty()) {
                    item {
                        // Two-tap delete. If deleteState is false, a tap only turns it on, and
                        // ClickHistoryItem is given true. If it is true, a tap clears the history
                        // and turns it off again.
                        ConstraintLayout(modifier = Modifier.fillMaxWidth().height(46.dp)) {
                            val deleteRef = createRef()
                            Image(
                                painter = painterResource(R.mipmap.ic_fuli_close),
                                contentDescription = null,
                                modifier =
                                    Modifier.constrainAs(deleteRef) {
                                        end.linkTo(parent.end)
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                    }
                                        .size(46.dp)
                                        .click {
                                            if (deleteState) {
                                                vm.clearHistory()
                                            }
                                            deleteState = !deleteState
                                        }
                                        .padding(14.dp),
                            )
                        }
                        // The history keywords scroll sideways, with 10 dp spacers padding both
                        // ends of the row.
                        Row(modifier = Modifier.fillMaxWidth().height(28.dp).horizontalScroll(historyScroll)) {
                            Box(Modifier.size(10.dp))
                            for (keyWord in history) {
                                ClickHistoryItem(keyWord, deleteState)
                            }
                            Box(Modifier.size(10.dp))
                        }
                    }
                }
                if (hots.isNotEmpty()) {
                    item {
                        Title(title1)
                        Row(modifier = Modifier.fillMaxWidth().height(28.dp).horizontalScroll(scroll1)) {
                            Box(Modifier.size(10.dp))
                            for (vo in hots) {
                                // Hot entries with a null or empty s_best_title are skipped, so
                                // the row can show fewer chips than hots.size.
                                vo.s_best_title?.let { bestTitle ->
                                    if (bestTitle.isNotEmpty()) {
                                        ClickSearchItem(bestTitle, true, vo.pic)
                                    }
                                }
                            }
                            Box(Modifier.size(10.dp))
                        }
                    }
                }
                // The guest and game lists sit side by side as 220 dp columns in one
                // sideways-scrolling row. Ranks start at 1 because each item gets index + 1.
                item {
                    Row(modifier = Modifier.wrapContentSize().horizontalScroll(scroll2)) {
                        if (guests.isNotEmpty()) {
                            Column(modifier = Modifier.width(220.dp)) {
                                Title(title2)
                                guests.forEachIndexed { index, game ->
                                    ClickSearchGameItem(game, index + 1)
                                }
                            }
                        }
                        if (games.isNotEmpty()) {
                            Column(modifier = Modifier.width(220.dp)) {
                                Title(title3)
                                games.forEachIndexed { index, game ->
                                    ClickSearchGameItem(game, index + 1)
                                }
                            }
                        }
                    }
                }
            } else {
                // Custom zdyGames entries come before the tips and the typed results.
                if (zdyGames.isNotEmpty()) {
                    items(zdyGames.size) {
                        ZdySearchResultGame(zdyGames[it])
                    }
                }
                if (tips.isNotEmpty()) {
                    item {
                        SearchResultTips(tips)
                    }
                }
                // With results, rows are drawn by the selected type from 1 to 4. Any other value
                // draws no rows but still reaches the paging item below.
                if (resultState) {
                    when (searchType) {
                        1 -> {
                            items(results1.size) {
                                SearchResultGame(results1[it])
                            }
                        }
                        2 -> {
                            items(results1.size) {
                                SearchResultCard(results1[it])
                            }
                        }
                        3 -> {
                            items(results1.size) {
                                SearchResultActive(results1[it])
                            }
                        }
                        4 -> {
                            items(results1.size) {
                                SearchResultServer(results1[it])
                            }
                        }
                    }
                    // When noMore is set, an empty item ends the list. Otherwise a trailing item
                    // starts a LaunchedEffect(Unit) each time it enters composition, which is when
                    // the user scrolls to the end.
                    if (noMore) {
                        item {}
                    } else {
                        item {
                            LaunchedEffect(Unit) {
                                // The page is incremented before loading, so the VM fetches the
                                // next page. For example, page 1 becomes 2 and loadMore then
                                // requests page 2. If the item leaves composition and comes back,
                                // the effect runs again.
                                page++
                                vm.loadMore()
                            }
                        }
                    }
                } else {
                    // Without results, the noResult list is drawn with the same game row used for
                    // type 1 results.
                    items(noResult.size) {
                        SearchResultGame(noResult[it])
                    }
                }
            }
        }
    }
    // Runs once on first composition. It loads the initial data, waits 500 ms, and then requests
    // focus on the main thread. If SearchEditor.edit is still null at that point, nothing is
    // focused.
    LaunchedEffect(Unit) {
        vm.initData()
        delay(500L)
        withContext(Dispatchers.Main) { SearchEditor.edit?.requestFocus() }
    }
}
