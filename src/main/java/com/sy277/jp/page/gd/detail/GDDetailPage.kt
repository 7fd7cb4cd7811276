/*
 * Renders a game detail screen as one scrolling LazyColumn of keyed sections, fed by state holders
 * on GameVM, with a side navigation rail drawn over its left edge. GDDetailPage builds the rail's
 * entries from which sections have data. It picks the highlighted entry from the list's first
 * visible item. Each entry's index is also the LazyColumn position of its section, so tapping an
 * entry scrolls to it. GDDetailNav draws the rail, flips the expanded flag held on the view model,
 * and reports taps back through a jump callback.
 */
package com.sy277.jp.page.gd.detail

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.jump.AdDataKt
import com.sy277.app1.model.game.DetailFuliVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.model.GameVM
import com.sy277.app2.model.kt.GdNav
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS4
import com.sy277.jp.c9
import com.sy277.jp.cMain
import com.sy277.jp.cd3
import com.sy277.jp.ce6
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.jp.page.gd.DetailActivities
import com.sy277.jp.page.gd.GDBase
import com.sy277.jp.page.gd.GDChat
import com.sy277.jp.page.gd.DetailCP
import com.sy277.jp.page.gd.GDTransaction
import com.sy277.jp.page.gd.GDFuli2
import com.sy277.jp.page.gd.DetailLike
import com.sy277.jp.page.gd.DetailOnline
import com.sy277.jp.page.gd.GDVideo
import com.sy277.jp.page.gd.GDImage
import com.sy277.jp.page.gd.GDResTab
import com.sy277.jp.page.gd.GDServer
import com.sy277.jp.page.gd.GDWelfare
import com.sy277.jp.page.gd.gmt.DetailGmtBox
import kotlinx.coroutines.launch

/**
 * Content appears only once vm.base holds a value; until then the list has no items and the rail
 * is hidden. gameid is used only to fill the default welfare record.
 */
@Composable
fun GDDetailPage(
    vm: GameVM,
    gameid: Int,

    activity: Activity,
    onImageClick: (Int) -> Unit,
    onWelfareAction: (Int) -> Unit,
    onAdClick: (AdDataKt) -> Unit,
    onLikeGameClick: (GameInfoVo) -> Unit,
    onTransactionClick: () -> Unit = {},
    onChatAction: () -> Unit = {},
) {

    // Each holder is taken from the view model once and kept across recompositions; reading its
    // .value or contents in the body is what subscribes the page to updates.
    val video = remember { vm.video }
    val baseData = remember { vm.base }
    val base1Data = remember { vm.base1 }
    val cpData = remember { vm.cp }
    val serverData = remember { vm.server }
    val kfData = remember { vm.kf }
    val likeData = remember { vm.like }
    val welfareData = remember { vm.welfare }
    val welfareTaskData = remember { vm.pair2 }
    val welfareCdki = remember { vm.welfareState }
    val welfareCodeData = remember { vm.welfare2 }
    val onLineData = remember { vm.online }
    val adData = remember { vm.ad }
    val activityData = remember { vm.activities }
    val wutuData = remember { vm.wutu }
    val picTabData = remember { vm.picTab }
    val gmtBoxData = remember { vm.gmtBoxOpen }
    val tradeDatas = remember { vm.tradeData }

    val chatDatas = remember { vm.chatData }

    // Shared by the list and the rail: the rail highlights from its scroll position and scrolls it
    // on tap.
    val list = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Scroll request handed to the rail; the animation runs in the composition's coroutine scope,
    // so leaving composition cancels it. index is a LazyColumn item position, not a position in
    // navDatas.
    fun click(index: Int) {
        scope.launch {
            list.animateScrollToItem(index)
        }
    }

    // Rebuilt only when a key changes; the chat and activity lists are keyed by emptiness, so
    // adding entries to a non-empty list does not rebuild, only a flip between empty and non-empty
    // does.
    val navDatas = remember(
        welfareCdki.value,
        welfareTaskData.value,
        welfareData.value,
        tradeDatas.value,
        gmtBoxData.value,
        onLineData.value,
        cpData.value,
        likeData.value,
        video.value,
        chatDatas.isNotEmpty(),
        activityData.isNotEmpty(),
    ) {
        // Entries are added in ascending index order, which nowIndex relies on. Each index must
        // equal its section's position below: server 2, welfare 3, chat 4, transaction 6, activity
        // 7, gmt 9, online 10.
        buildList {
            // Added unconditionally, so navDatas is never empty.
            add(
                GdNav(
                    2,
                    I18nHelper.getStr(R.string.hc_new_server),
                    R.mipmap.gd_xf1,
                    R.mipmap.gd_xf2
                )
            )
            // Same condition as the welfare item, so the entry exists exactly when that section
            // draws content.
            if (welfareCdki.value != null || welfareTaskData.value != null || welfareData.value != null) {
                add(
                    GdNav(
                        3,
                        I18nHelper.getStr(R.string.hc_welfare),
                        R.mipmap.gd_fl1,
                        R.mipmap.gd_fl2
                    )
                )
            }
            if (chatDatas.isNotEmpty()) {
                add(
                    GdNav(
                        4,
                        I18nHelper.getStr(R.string.hc_group_chat),
                        R.mipmap.gd_ql1,
                        R.mipmap.gd_ql2
                    )
                )
            }

            if (tradeDatas.value != null) {
                add(
                    GdNav(
                        6,
                        I18nHelper.getStr(R.string.hc_trade),
                        R.mipmap.gd_jy1,
                        R.mipmap.gd_jy2
                    )
                )
            }
            if (activityData.isNotEmpty()) {
                add(
                    GdNav(
                        7,
                        I18nHelper.getStr(R.string.hc_event),
                        R.mipmap.gd_hd1,
                        R.mipmap.gd_hd2
                    )
                )
            }
            // gmtBoxData is a plain boolean flag, unlike the nullable holders tested around it.
            if (gmtBoxData.value) {
                add(
                    GdNav(
                        9,
                        I18nHelper.getStr(R.string.hc_tools),
                        R.mipmap.gd_gj1,
                        R.mipmap.gd_gj2
                    )
                )
            }
            // The label comes from the intro string, but the target is the item keyed online.
            if (onLineData.value != null) {
                add(
                    GdNav(
                        10,
                        I18nHelper.getStr(R.string.hc_intro),
                        R.mipmap.gd_jj1,
                        R.mipmap.gd_jj2
                    )
                )
            }
        }
    }

    // Recomputed on every scroll, but readers are notified only when the chosen index changes. It
    // takes the greatest nav index not above the first visible item: with entries 2, 3, 4, 6 and
    // item 5 first visible the result is 4; with item 0 or 1 at the top nothing qualifies, giving
    // -1.
    val nowIndex by remember(navDatas) {
        derivedStateOf {
            val currentFirstIndex = list.firstVisibleItemIndex // 获取LazyColumn当前可见的第一个item的索引
            navDatas.lastOrNull {
                it.index <= currentFirstIndex
            }?.index ?: -1
        }
    }
    // The rail is drawn after the list, so it sits on top of it.
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        LazyColumn(Modifier.fillMaxSize(), state = list) {
            // Every item below is emitted even when its content is empty, which keeps item
            // positions fixed and equal to the nav indices; removing or reordering an item shifts
            // every jump target.
            if (baseData.value != null) {
                item(key = "res") {
                    // picTabData chooses video when true and images when false; if it is true
                    // while video is null, nothing is drawn here and the tab is hidden too.
                    if (picTabData.value) {
                        video.value?.let {
                            GDVideo(it.first, it.second)
                        }
                    } else if (wutuData.isNotEmpty()) {
                        GDImage(wutuData) {
                            onImageClick.invoke(it)
                        }
                    }
                    // The tab shows only when both media kinds exist, and its selection written
                    // back to picTabData switches the view above.
                    if (video.value != null && wutuData.isNotEmpty()) {
                        GDResTab(
                            picTabData.value,
                            {
                                picTabData.value = it
                            }
                        )
                    }
                }
                item(key = "base") {
                    GDBase(baseData.value!!, base1Data.value)
                }
                item(key = "server") {
                    GDServer(kfData.value, serverData)
                }
                item(key = "welfare") {
                    val task = welfareTaskData.value
                    val ki = welfareCdki.value
                    val fuli = welfareData.value

                    if (ki != null || task != null || fuli != null) {
                        GDWelfare(
                            ki,
                            task,
                            fuli ?: DetailFuliVo(false, false, 0, "0", gameid, false, "0")
                        ) {
                            onWelfareAction.invoke(it)
                        }
                    }
                }
                item(key = "chat") {
                    if (chatDatas.isNotEmpty()) {
                        GDChat(chatDatas, onChatAction)
                    }
                }
                // No nav entry targets this item, so it is reached only by scrolling.
                item(key = "fuli2") {
                    if (welfareCodeData.isNotEmpty()) {
                        GDFuli2(activity, welfareCodeData)
                    }
                }
                item(key = "transaction") {
                    if (tradeDatas.value != null) {
                        GDTransaction {
                            onTransactionClick.invoke()
                        }
                    }
                }
                item(key = "activity") {
                    if (activityData.isNotEmpty()) {
                        DetailActivities(activity, activityData)
                    }
                }
                // No nav entry targets the ad either. A missing pic gives NetImage an empty URL;
                // the image fills the width and keeps its own height.
                item(key = "ad") {
                    if (adData.value != null) {
                        Box(
                            Modifier
                                .background(white)
                                .padding(bottom = 13.dp)
                                .padding(horizontal = 12.dp)
                                .click {
                                    onAdClick.invoke(adData.value!!)
                                }) {
                            NetImage(
                                adData.value?.pic ?: "",
                                Modifier.fillMaxWidth().wrapContentHeight(),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    }
                }
                item(key = "gmt") {
                    if (gmtBoxData.value) {
                        DetailGmtBox()
                    }
                }
                item(key = "online") {
                    onLineData.value?.let {
                        DetailOnline(it)
                    }
                }
                item(key = "game") {
                    cpData.value?.let {
                        DetailCP(activity, it)
                    }
                }
                item(key = "like") {
                    likeData.value?.let {
                        // DetailLike may report a null game; only non-null games reach
                        // onLikeGameClick.
                        DetailLike(it) {
                            it?.run {
                                onLikeGameClick.invoke(this)
                            }
                        }
                    }
                }
                // Empty last item at position 13; it draws nothing.
                item("bottom") { }
            }
        }
        // ::click hands the local scroll function to the rail as onJump.
        if (baseData.value != null && navDatas.isNotEmpty()) {
            GDDetailNav(vm, navDatas, nowIndex, ::click, Modifier.align(Alignment.CenterStart))
        }
    }
}

/**
 * Narrow 25 dp rail with a toggle at the top, one row per nav entry and a jump-to-top button at
 * the bottom. Its expanded state lives in vm.navData and is changed here only through
 * vm.changeNav.
 */
@Composable
private fun GDDetailNav(
    vm: GameVM,
    items: List<GdNav>,
    activeTargetIndex: Int,
    onJump: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read at composition; each toggle tap flips it through the view model, which recomposes the
    // rail in the other layout.
    val navData = remember { vm.navData }
    val showData = navData.value
    Column(
        modifier
            .background(color = Color(0xAAF9FDFF), RCS4)
            .width(25.dp)
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The toggle icon is mirrored horizontally while the rail is expanded.
        Image(
            painterResource(R.mipmap.gd_back),
            null,
            Modifier.size(25.dp)
                .click {
                    vm.changeNav(!showData)
                }
                .padding(5.dp)
                .then(
                    if (!showData) Modifier else Modifier.graphicsLayer {
                        scaleX = -1f
                    }
                ),
            contentScale = ContentScale.FillBounds
        )
        Box(
            Modifier
                .padding(top = 2.dp)
                .width(21.dp)
                .height(0.5.dp)
                .background(ce6)
        )
        // Collapsed and expanded layouts use different gaps, 7 and 4, before and after the
        // entries.
        Space(if (!showData) 7 else 4)
        items.forEach { value ->
            val isReward = if (value.index == 2) activeTargetIndex <= value.index else value.index == activeTargetIndex
            // Collapsed: one 5 dp dot per entry, coloured by highlight and not clickable, so
            // jumping to a section needs the expanded layout.
            if (!showData) {
                Box(
                    Modifier
                        .padding(vertical = 2.5.dp)
                        .size(5.dp)
                        .background(if (isReward) cMain else cd3, CircleShape),
                )
            } else {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .wrapContentHeight()
                        .click {
                            // Sends the entry's index, which is the LazyColumn position of its
                            // section.
                            onJump.invoke(value.index)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painterResource(if (isReward) value.selected else value.unSelected),
                        null,
                        Modifier.size(12.dp),
                        contentScale = ContentScale.Crop
                    )
                    Space(1)
                    T(
                        value.name,
                        8f,
                        if (isReward) cMain else c9,
                        Modifier
                    )
                }
            }
        }
        Space(if (!showData) 7 else 4)
        Box(
            Modifier
                .width(21.dp)
                .height(0.5.dp)
                .background(ce6)
        )
        Image(
            painterResource(R.mipmap.gd_zd),
            null,
            Modifier.size(25.dp).click {
                // Position 0 is the media item, so this scrolls back to the top.
                onJump.invoke(0)
            }.padding(horizontal = 6.5.dp, vertical = 8.dp), contentScale = ContentScale.FillWidth
        )
    }
}
