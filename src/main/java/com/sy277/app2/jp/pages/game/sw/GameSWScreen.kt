/*
 * Builds a task-detail screen in Jetpack Compose on top of one SwTaskInfoVM, which holds every
 * piece of state the screen reads. GameSWScreen gets the view model, starts the load once through
 * getSwData, and lays out three parts: a toolbar, a LazyColumn, and a bottom button that calls
 * handleDownloadAction. gameSwLazyContent reads the view model's state objects inside the list
 * builder and picks the rows. The rows are a reward marquee, the game card, either the step guide
 * or the role card, the tab bar, and then either level-up items or numbered task items.
 * TopItemTabs gets the same view model instance through viewModel(). Its changeTab and changeTab1
 * calls, and the onTaskClick calls from NormalTaskItem, change state in the view model, and that
 * state drives the list again.
 */
package com.sy277.app2.jp.pages.game.sw

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.core.view.kefu.KefuUtils
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.pages.game.BaseJPGameVM
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1A
import com.sy277.jp.rCS
import com.sy277.jp.rCS12
import com.sy277.jp.rCS7_5
import com.sy277.jp.white
import com.sy277.jp.ext.click
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.app.core.data.model.game.GameInfoVo
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.ui.layout.ContentScale
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T6
import com.sy277.jp.C3
import com.sy277.jp.RCS14T
import com.sy277.jp.RCS16
import com.sy277.jp.c6
import com.sy277.jp.cc3c2c2
import com.sy277.jp.ce82d2d
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import com.sy277.jp.cff4f5b
import com.sy277.jp.cfff7f6
import androidx.compose.foundation.layout.width
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ChainStyle
import com.sy277.jp.c3
import com.sy277.jp.RCS
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.rememberCoroutineScope
import com.sy277.jp.RCS10
import com.sy277.jp.c9
import com.sy277.jp.cf8f9fb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.sy277.app2.jp.compounent.T5m
import com.sy277.jp.c333
import com.sy277.jp.cedf6f1
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import com.sy277.jp.rCS10
import com.sy277.jp.RCS2
import com.sy277.jp.ce7

/**
 * Screen entry point with no parameters. The SwTaskInfoVM comes from viewModel(), so it belongs to
 * the hosting owner and survives recomposition and configuration changes while the composition
 * around it is rebuilt.
 */
@Composable
fun GameSWScreen(

){
    val state = rememberLazyListState()
    val activity = LocalActivity.current
    val vm = viewModel<SwTaskInfoVM>()
    // remember with no key keeps the same state object for as long as this composition lives. The
    // `by` delegates below read .value on each recomposition, so a change made in the view model
    // redraws this screen. tab and taskList are kept as objects because the list builder reads
    // them itself.
    val tab = remember { vm.tab }
    val taskList = remember { vm.taskList }
    val roleInfo by remember { vm.roleInfo }
    val task by remember { vm.task }
    // BaseJPGameVM.gg is read once and kept by a keyless remember. A later reassignment of that
    // field is not seen here until the screen re-enters composition; a null value is replaced by
    // an empty GameInfoVo when passed to the list.
    val gameInfo = remember { BaseJPGameVM.gg }
    val sumData by remember { vm.total }
    val errorT by remember { vm.dlTxt }
    val lessDays by remember { vm.lessDay }

    Column(
        modifier = Modifier
            .background(Color(0xFFF8F8F8))
            .systemBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Toolbar
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The modifier order matters: size(48) comes before click, and padding(16) comes after
            // it. The tap target is therefore the full 48x48dp, while the back icon is drawn in
            // the inner 16x16dp (48 - 2*16).
            Image(
                painter = painterResource(com.sy277.app.R.mipmap.back_black),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .click {
                        // With no hosting activity, the null-safe call makes the back button do
                        // nothing.
                        activity?.finish()
                    }
                    .padding(16.dp)
            )
            T(
                I18nHelper.getStr(com.sy277.app.R.string.renwuxiangqing),
                17f,
                c1A,
                Modifier.align(Alignment.Center),
                true
            )
            // Order again decides the layout. The 11.5dp end padding sits outside both the pink
            // background and the tap area. The 9dp/3dp padding after click sits inside both, so
            // the pill wraps the label with that margin.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 11.5.dp)
                    .background(color = Color(0xFFFFEDEF), shape = rCS12)
                    .click {
                        activity?.let {
                            // Opens customer support through KefuUtils with the current activity
                            // and the flag false; nothing happens when there is no activity.
                            KefuUtils.toKefu(it, false)
                        }
                    }
                    .padding(horizontal = 9.dp, vertical = 3.dp)
                    .wrapContentSize(),
                contentAlignment = Alignment.TopStart
            ){
                T(
                    I18nHelper.getStr(com.sy277.app.R.string.lianxikefu),
                    14.5f,
                    Color(0xFFFF4F5B)
                )
            }
        }

        // Content
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            state = state
        ) {
            // The view model's state objects are passed, not their values, so gameSwLazyContent
            // reads them inside the LazyColumn builder and the row set follows their changes.
            // vm.total arrives as titleState and vm.lessDay as extraState; SwGameInfoItem shows
            // them as the reward total and the remaining days.
            gameSwLazyContent(taskList, vm.task, gameInfo ?: GameInfoVo(), vm.total, vm.lessDay, vm.roleInfo, vm, tab)

            // Disclaimer
            item {
                // Footer note placed as the last list item, after every row that gameSwLazyContent
                // adds. heightIn keeps it at least 36dp high even for one short line.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 21.dp)
                        .padding(vertical = 19.dp)
                        .fillMaxWidth()
                        .heightIn(min = 36.dp)
                        .background(Color(0xFFFFF4F2), rCS7_5),
                    contentAlignment = Alignment.Center
                ) {
                    // lessDays is a String. With "5", toIntOrNull gives 5 > 0, so "5" is formatted
                    // into the first text. With "0", "" or a non-number, the value is 0 or null,
                    // which becomes 0, and the second text is shown unformatted.
                    T(
                        if((lessDays.toIntOrNull() ?: 0) > 0)String.format(I18nHelper.getStr(com.sy277.app.R.string.dianjiannahoushen),lessDays)
                        else I18nHelper.getStr(com.sy277.app.R.string.dianjiannshezhiweihoushen),
                        11.5f,
                        Color(0xFFFF7A45)
                    )
                }
            }
        }

        // Bottom button
        Box(
            modifier = Modifier
                .padding(horizontal = 57.dp, vertical = 17.dp)
                .fillMaxWidth()
                .height(36.dp)
                .background(Color(0xFFFF4F5B), rCS)
                .click {
                    // The bottom button's label is errorT, read from vm.dlTxt. The click hands all
                    // work to handleDownloadAction.
                    vm.handleDownloadAction()
                },
            contentAlignment = Alignment.Center
        ) {
            T5(
                errorT,
                15.5f,
                white
            )
        }
    }

    // Load the task data once when the screen enters composition
    LaunchedEffect(Unit) {
        // The key is the constant Unit, so the load runs once each time the screen enters
        // composition and its coroutine is cancelled when it leaves. After a configuration change,
        // composition restarts and the load runs again on the same surviving view model.
        vm.getSwData()
    }
}

/**
 * These readers and the five after them only return .value. Because they run inside the LazyColumn
 * builder or an item's content, that scope subscribes to the state and reruns when it changes.
 */
private fun stateInt(state: MutableIntState): Int {
    return state.intValue
}

private fun readRole(state: MutableState<SwRole?>): SwRole? {
    return state.value
}

private fun readDataItem(state: MutableState<SwDataItem?>): SwDataItem? {
    return state.value
}

private fun readTitle(state: MutableState<String>): String {
    return state.value
}

private fun readSubtitle(state: MutableState<String>): String {
    return state.value
}

private fun readExtra(state: MutableState<String>): String {
    return state.value
}

// Builds the LazyColumn rows: reward marquee, game info, task steps or role info, then the task list.
private fun LazyListScope.gameSwLazyContent(
    list: SnapshotStateList<SwDataItem>,
    state: MutableState<SwDataItem?>,
    vo: GameInfoVo,
    titleState: MutableState<String>,
    extraState: MutableState<String>,
    state2: MutableState<SwRole?>,
    vm: SwTaskInfoVM,
    type: MutableIntState
) {
    // When the current task item is null, only the trailing 20dp spacer is emitted, so nothing but
    // the footer shows until data arrives.
    val curDataItem = readDataItem(state)
    if (curDataItem != null) {
        val rewardLog = curDataItem.rewardLog
        if (rewardLog != null && rewardLog.isNotEmpty()) {
            // Header rows use fixed keys 0 to 5, which also serve as their content types. They
            // keep their identity when the task list below them changes size. The marquee row
            // exists only when rewardLog has at least one entry.
            item(0, 0) {
                MarqueeRow(
                    Modifier,
                    readDataItem(state)?.rewardLog?.toMutableList() ?: mutableListOf()
                )
            }
        }
        item(1, 1) {
            // The `!!` relies on the non-null check above, which decided that this row exists.
            SwGameInfoItem(readDataItem(state)!!, vo, readTitle(titleState), readExtra(extraState))
        }
        // A null role shows the step guide under key 2; a present role shows the role card under
        // key 3. The different keys make a role arriving or disappearing replace the row instead
        // of reusing it.
        if (readRole(state2) == null) {
            item(2, 2) {
                GameTaskSteps(vm)
            }
        } else {
            item(3, 3) {
                GameRoleInfo(vm, readTitle(titleState), readRole(state2)!!)
            }
        }
        item(4, 4) {
            Spacer(modifier = Modifier.height(10.dp))
        }
        item(5, 5) {
            TopItemTabs()
        }
        // Type 3 shows the limited-time level-up list, other types the numbered normal tasks.
        if (stateInt(type) == 3) {
            // The key prefixes differ by mode, so switching the tab gives every row a new key. For
            // example, the third row is "key3_2" in type 3 and "key2_2" otherwise, and rows from
            // one mode are never reused for the other.
            items(
                count = list.size,
                key = { index -> "key3_" + index },
                contentType = { "item3" }) { index ->
                LimitTimeLevelUpItem(list[index])
            }
        } else {
            items(
                count = list.size,
                key = { index -> "key2_" + index },
                contentType = { "item2" }) { index ->
                NormalTaskItem(vm, index + 1, list[index])
            }
        }
    }
    // This spacer has no key and is added on every build, with or without data.
    item {
        Spacer(modifier = Modifier.height(20.dp))
    }
}

// One task card: banner, game icon and names, remaining days, reward total with its coin and task period.
@Composable
fun SwGameInfoItem(
    task: SwDataItem,
    g: GameInfoVo?,
    total: String,
    lessDay: String
) {
    // The card is a fixed 268dp tall. The 160dp banner sits at the top and the 111dp white panel
    // sits at the bottom, so the panel overlaps the banner by 160 + 111 - 268 = 3dp under its
    // rounded top edge.
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .height(268.dp)) {
        val (
            banner,
            icon,
            nameBg,
            anchor,
            nameA,
            nameB,
            days,
            coinText,
            coinImg,
            divider,
            period
        )=createRefs()

        NetImage(url = g?.banner_pic?:"", modifier = Modifier
            .background(C3)
            .constrainAs(banner) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
            .fillMaxWidth()
            .height(160.dp), 0, contentScale = ContentScale.FillWidth)
        // Declared after the banner, so the panel is drawn over it where the two overlap.
        Box(modifier = Modifier
            .constrainAs(nameBg) {
                bottom.linkTo(parent.bottom)
            }
            .fillMaxWidth()
            .height(111.dp)
            .background(white, RCS14T))

        // Pinned to the parent's top-start like the banner, so the 79dp icon with its 2dp white
        // border sits over the banner's top-left corner.
        NetImage(
            url = g?.gameicon ?: "",
            modifier = Modifier
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .size(79.dp)
                .border(
                    2.dp,
                    white,
                    RCS16
                ),
            16,
        )
        // The first game name starts at the icon's end and is aligned to the top of the white
        // panel.
        T6(
            g?.gamename_a ?: "",
            15.5f,
            C3,
            Modifier.constrainAs(nameA) {
                top.linkTo(nameBg.top)
                start.linkTo(icon.end)
            })

        val gamenameB = g?.gamename_b ?: ""
        // In the blank case an empty T still receives the nameB reference, so that reference is
        // always bound, whether or not a second name exists.
        if (gamenameB.isNotBlank()) {
            T(
                gamenameB, 10f, c6,
                Modifier
                    .widthIn(max = 200.dp)
                    .constrainAs(nameB) {
                        top.linkTo(nameA.bottom)
                        start.linkTo(icon.end)
                    }
            )
        } else {
            T(
                "",
                11.5f,
                c6,
                Modifier.constrainAs(nameB) {
                    start.linkTo(icon.end)
                })
        }
        // Remaining days text, from string syxtjs with lessDay as its argument. It is constrained
        // horizontally only, starting at the icon's end.
        Text(
            text = I18nHelper.getStr1(R.string.syxtjs, lessDay),
            modifier = Modifier.constrainAs(days) {
                start.linkTo(icon.end)
            },
            color = ce82d2d,
            fontSize = 11.5.sp
        )
        // The coin stands before the total of the tasks' rewards.
        T(
            "$total${I18nHelper.getStr(R.string.fulibi)}", 13.5f, ce82d2d,
            Modifier.constrainAs(coinText) {
                // Top-aligned with the first game name and kept 11.5dp from the card's right edge,
                // so longer totals grow toward the left.
                top.linkTo(nameA.top)
                end.linkTo(parent.end, 11.5.dp)
            })
        Image(
            painter = painterResource(id = R.mipmap.sw_coin), contentDescription = null,
            Modifier
                .constrainAs(coinImg) {
                    // The 16dp coin is centered vertically on the total text and its end is tied
                    // to that text's start. A wider total therefore moves the coin left with it.
                    top.linkTo(coinText.top)
                    bottom.linkTo(coinText.bottom)
                    end.linkTo(coinText.start)
                }
                .size(16.dp)
        )

        // fillMaxWidth comes after the 11.5dp horizontal padding, so the 0.5dp line is inset
        // 11.5dp from both card edges.
        Box(
            modifier = Modifier
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                }
                .padding(horizontal = 11.5.dp, vertical = 0.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(cc3c2c2)
        )
        // Task period, from string rwsj filled with the item's startTime and endTime, placed
        // directly under the divider.
        T5(
            I18nHelper.getStr1(R.string.rwsj, task.startTime, task.endTime),
            11f,
            c6,
            modifier = Modifier.constrainAs(period) {
                top.linkTo(divider.bottom)
            })

    }
}

// Falls back to the default login icon when no user icon is given.
@Composable
fun MarqueeItem(icon: String, text: String) {
    // Each entry wraps its own width. With 15dp padding on both sides, neighbouring entries in the
    // marquee end up 30dp apart.
    Row(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxHeight()
            .wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon.isBlank()) {
            Image(
                painterResource(id = R.mipmap.ic_user_login),
                null,
                modifier = Modifier
                    .size(17.dp)
                    .clip(CircleShape)
            )
        } else {
            NetImage(
                icon, modifier = Modifier
                    .size(17.dp)
                    .clip(CircleShape),
            )
        }
        Spacer(modifier = Modifier.size(1.5.dp))
        T(
            text = text,
            textSize = 12.5f,
            color = cff4f5b,
        )
    }
}

// Scrolls the reward notices endlessly in a single row.
@Composable
fun MarqueeRow(modifier: Modifier, notice: List<SwRewardLogItem>) {
    // basicMarquee moves the row only when its content is wider than the screen. Immediately
    // starts scrolling without waiting for focus, Int.MAX_VALUE iterations keep it going, and
    // velocity sets 60dp per second.
    Row(
        modifier = modifier
            .background(cfff7f6)
            .fillMaxWidth()
            .height(33.5.dp)
            .basicMarquee(
                animationMode = MarqueeAnimationMode.Immediately,
                iterations = Int.MAX_VALUE,
                velocity = 60.dp,
            ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        notice.forEach { item ->
            val icon = item.userIcon
            // One entry per reward log item, built from string wjylqflbjl with the item's
            // hideUserName and its value written through toPlainString.
            val text = I18nHelper.getStr1(
                R.string.wjylqflbjl,
                item.hideUserName,
                item.value.toPlainString()
            )
            MarqueeItem(icon, text)
        }
    }
}

/**
 * Step guide shown while no role is known. It has a header with a dot, a title and a tips button,
 * then five packed icons with labels under them, and finally a red note.
 */
@Composable
fun GameTaskSteps(vm: SwTaskInfoVM) {
    // Prefers the hosting activity and falls back to the plain composition context, which is
    // handed to SwTipsDialog.
    val ctx = LocalActivity.current ?: LocalContext.current

    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .height(150.dp)
            .background(white)
    ) {
        // Named references cover the items that others are positioned against. Items nothing
        // points to get an inline createRef().
        val (img_step1_r, img_tx1_r, img_tx2_r, img_tx3_r, img_tx4_r, img_tx5_r, tx_tx1_r, tx_tx2_r) = createRefs()

        // The 9dp red dot is the anchor for the header: the title and the tips button are centered
        // vertically on it, and the icon row starts 20dp below it.
        Box(
            modifier = Modifier
                .constrainAs(img_step1_r) {
                    start.linkTo(parent.start, 12.5f.dp)
                    top.linkTo(parent.top, 6.dp)
                }
                .size(9.dp)
                .background(cff4f5b, CircleShape))

        T5(
            text = stringResource(id = R.string.rwlc),
            fontSize = 15.5f,
            color = c3,
            modifier = Modifier.constrainAs(createRef()) {
                start.linkTo(img_step1_r.end, 5.5f.dp)
                centerVerticallyTo(img_step1_r)
            },
        )

        Box(
            modifier = Modifier
                .constrainAs(createRef()) {
                    centerVerticallyTo(img_step1_r)
                    end.linkTo(parent.end, 12.5f.dp)
                }
                .width(58.dp)
                .height(22.dp)
                .background(white, RCS)
                .border(0.5.dp, cff4f5b, RCS)
                .click { SwTipsDialog(ctx).showDialog() },
            contentAlignment = Alignment.Center
        ) {
            T5(
                stringResource(id = R.string.wenxintishi),
                fontSize = 11.5f,
                color = cff4f5b,
            )
        }

        // Packed chain: the first icon is held 26dp from the left edge and the last 26dp from the
        // right edge. The five items sit together as one group, centered in that span.
        createHorizontalChain(
            img_tx1_r,
            img_tx2_r,
            img_tx3_r,
            img_tx4_r,
            img_tx5_r,
            chainStyle = ChainStyle.Packed
        )

        Image(
            painter = painterResource(R.mipmap.swinfo_download),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx1_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                    start.linkTo(parent.start, 26.dp)
                }
                .size(33.5.dp))

        Image(
            painter = painterResource(R.mipmap.swinfo_arrow),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx2_r) {
                    // Width works out from the modifier order. The outer 15dp padding on each side
                    // of a 60dp box makes the item 90dp wide. The inner 14dp padding leaves 60 -
                    // 28 = 32dp, across which the arrow is drawn with FillWidth.
                    top.linkTo(img_step1_r.bottom, 20.dp)
                }
                .padding(horizontal = 15.dp)
                .width(60.dp)
                .padding(horizontal = 14.dp)
                .height(36.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth
        )

        Image(
            painter = painterResource(R.mipmap.swinfo_ok),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx3_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                }
                .size(33.5.dp))

        Image(
            painter = painterResource(R.mipmap.swinfo_arrow),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx4_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                }
                .padding(horizontal = 15.dp)
                .width(60.dp)
                .padding(horizontal = 14.dp)
                .height(36.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth
        )

        Image(
            painter = painterResource(R.mipmap.swinfo_card),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx5_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                    end.linkTo(parent.end, 26.dp)
                }
                .size(33.5.dp))

        T5(
            text = stringResource(id = R.string.xzb),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(tx_tx1_r) {
                top.linkTo(img_tx1_r.bottom, 4.dp)
                // The first label sits 4dp under the download icon, shifted 2dp right of its
                // start. The second label is stacked directly under it with the same start.
                start.linkTo(img_tx1_r.start, 2.dp)
            },
        )

        T5(
            text = stringResource(id = R.string.cjyxjs),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(tx_tx2_r) {
                top.linkTo(tx_tx1_r.bottom)
                start.linkTo(tx_tx1_r.start, 0.dp)
            },
        )

        T5(
            text = stringResource(id = R.string.wcrw),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(createRef()) {
                // Linked to the top of the first label and the bottom of the second, so this
                // single label is centered vertically against that two-line block and horizontally
                // under the third icon.
                top.linkTo(tx_tx1_r.top)
                bottom.linkTo(tx_tx2_r.bottom)
                centerHorizontallyTo(img_tx3_r)
            },
        )

        T5(
            text = stringResource(id = R.string.lqjl),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(createRef()) {
                top.linkTo(tx_tx1_r.top)
                bottom.linkTo(tx_tx2_r.bottom)
                centerHorizontallyTo(img_tx5_r)
            },
        )

        // The red note starts 4dp under the second label, aligned with its start.
        T5(
            text = stringResource(id = R.string.zgmdxhwfcyswhd),
            fontSize = 11.5f,
            color = cff4f5b,
            modifier = Modifier.constrainAs(createRef()) {
                top.linkTo(tx_tx2_r.bottom, 4.dp)
                start.linkTo(tx_tx2_r.start)
            },
        )
    }
}

/**
 * Role card shown in place of the step guide once a role exists. It has four grey labels on the
 * left, each followed by a value, inside a 114dp rounded panel, and a red note under the panel.
 */
@Composable
fun GameRoleInfo(vm: SwTaskInfoVM,total:String,role: SwRole) {
    val animatable = remember { Animatable(0f) }
    val coroutineScope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(11.5.dp)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .height(114.dp)
                .background(color = cf8f9fb, shape = RCS10)
        ) {
            val (roleServer, roleId, roleName, pow, roleLevel, roleIdValue, roleNameValue, powValue, roleLevelValue) = createRefs()
            // createVerticalChain ties the chain's first and last items to the parent's top and
            // bottom. Packed keeps the four labels together and centers them in the 114dp panel,
            // and each label's 4.3dp vertical padding sets the spacing.
            createVerticalChain(
                roleServer,
                roleName,
                pow,
                roleLevel,
                chainStyle = ChainStyle.Packed
            )


            // 角色区
                T(
                    stringResource(id = R.string.zh),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(roleServer) {

                        }
                )
                T(
                    stringResource(id = R.string.js),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(roleName) {

                        }
                )
                T(
                    stringResource(id = R.string.zl),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(pow) {

                        }
                )
                T(
                    stringResource(id = R.string.dj),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(roleLevel) {

                        }
                )


            // 角色展示区
                T(
                    role.roleid,
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            // Each value is centered vertically on its label and starts at that
                            // label's end. The first row pairs label zh with role.roleid.
                            top.linkTo(roleServer.top)
                            bottom.linkTo(roleServer.bottom)
                            start.linkTo(roleServer.end)
                        }
                )
                T(
                    role.rolename,
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            top.linkTo(roleName.top)
                            bottom.linkTo(roleName.bottom)
                            start.linkTo(roleName.end)
                        }
                )
                T(
                    role.getPower(),
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            top.linkTo(pow.top)
                            bottom.linkTo(pow.bottom)
                            start.linkTo(pow.end)
                        }
                )
                T(
                    stringResource(id = R.string.j, role.rolelevel),
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            top.linkTo(roleLevel.top)
                            bottom.linkTo(roleLevel.bottom)
                            start.linkTo(roleLevel.end)
                        }
                )

        }

        // Same red note as at the end of the step guide, centered 10dp under the panel.
        T5(
            stringResource(id = R.string.zgmdxhwfcyswhd),
            11.5f,
            cff4f5b,
            Modifier
                .padding(top = 10.dp)
                .align(Alignment.CenterHorizontally)
        )
    }

}

/**
 * One tab: a single-line label over a 2.5dp underline. The whole column passes cb to click.
 */
@Composable
fun ItemTab(
    modifier: Modifier,
    txt: String,
    isSelected: Boolean,
    cb: () -> Unit
) {
    Column(
        modifier = modifier.click(true, cb)
    ) {
        Text(
            text = txt,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 17.dp, bottom = 9.5.dp),
            textAlign = TextAlign.Center,
            fontSize = 13.5.sp,
            color = when {
                isSelected -> {
                    cff4f5b
                }
                else -> c333
            },
            lineHeight = 19.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.5.dp)
                .background(
                    when {
                        isSelected -> {
                            cff4f5b
                        }
                        else -> {
                            // When the tab is not selected the underline is transparent, not
                            // removed, so every tab keeps the same height and selecting one does
                            // not shift the row.
                            Color.Transparent
                        }
                    }
                )

        ) {}
    }
}

@Composable
fun TopItemTabs() {
    // viewModel() with the same owner returns the SwTaskInfoVM instance GameSWScreen uses, so
    // changeTab and changeTab1 here update the state the list builder reads.
    val vm: SwTaskInfoVM = viewModel()
    val tab by remember { vm.tab }
    val isTab1 by remember { vm.isTab1 }
    val isTab2 by remember { vm.isTab2 }
    val isTab3 by remember { vm.isTab3 }
    val tab1 by remember { vm.tab1 }
    val task1s = remember { vm.task1s }

    Column(
        modifier = Modifier
            .padding(top = 10.dp)
            .background(white)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 13.dp)
                .height(48.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each of the three tabs appears only when its flag is set. Every visible tab gets
            // weight 1f, so two visible tabs split the row in halves and three split it in thirds.
            if (isTab1) {
                ItemTab(Modifier.weight(1f), stringResource(R.string.swjl), tab == 1) {
                    vm.changeTab(1)
                }
            }
            if (isTab2) {
                // vertical divider only when a tab is shown before this one
                if (isTab1) {
                    Box(
                        modifier = Modifier
                            .width(0.5.dp)
                            .height(22.dp)
                            .background(cc3c2c2)
                    )
                }
                ItemTab(Modifier.weight(1f), stringResource(R.string.czjl), tab == 2) {
                    vm.changeTab(2)
                }
            }
            if (isTab3) {
                // A 0.5dp divider goes in only when a tab is already shown to its left. With only
                // tabs 2 and 3 visible there is one divider, before tab 3; with tab 3 alone there
                // is none.
                if (isTab1 || isTab2) {
                    Box(
                        modifier = Modifier
                            .width(0.5.dp)
                            .height(22.dp)
                            .background(cc3c2c2)
                    )
                }
                ItemTab(Modifier.weight(1f), stringResource(R.string.cjjl), tab == 3) {
                    vm.changeTab(3)
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(cc3c2c2)
        )
        // The area under the tab bar follows tab. Tab 1 gets the sub-task buttons, tabs 2 and 3
        // each get a fixed red note, and any other value leaves it empty.
        when (tab) {
            1 -> {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.5.dp, vertical = 10.dp)
                        .height(26.dp)
                ) {
                    // One 72.5dp button per task1s entry, each followed by a 10dp spacer. The
                    // entry whose index equals tab1 is filled red with white text, and its click
                    // is passed tab1 != index. The others are light with red text.
                    task1s.forEachIndexed { index, title ->
                        Box(
                            modifier = Modifier
                                .width(72.5.dp)
                                .fillMaxHeight()
                                .background(if (tab1 == index) cff4f5b else cedf6f1, RCS)
                                .click(tab1 != index) {
                                    vm.changeTab1(index)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            T5(title.title, 12.5f, if (tab1 == index) white else cff4f5b)
                        }
                        Spacer(modifier = Modifier.size(10.dp))
                    }
                }
            }
            2 -> {
                T5m(
                    stringResource(R.string.wxtsczyxrwyyxnsjczwzbhdjqflb),
                    12.5f,
                    ce82d2d,
                    Modifier.padding(horizontal = 20.dp, vertical = 11.dp)
                )
            }
            3 -> {
                T5m(
                    stringResource(R.string.zhdqjkewhdcjjllqjlszdhd),
                    12.5f,
                    ce82d2d,
                    Modifier.padding(horizontal = 20.dp, vertical = 11.dp)
                )
            }
            else -> {}
        }
    }
}

/**
 * Stretches to all the space its parent allows, paints a rounded background with radius in dp, and
 * centers child both ways.
 */
@Composable
fun CenterBox(
    modifier: Modifier = Modifier,
    color: Color = white,
    radius: Int = 0,
    child: @Composable () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(color, RoundedCornerShape(radius.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        child()
    }

}

// A single task row: power icon with the two-digit index, bonus amount with a coin icon,
// the task description and a status button that handles the click.
@Composable
fun NormalTaskItem(vm: SwTaskInfoVM, index: Int, child: SwDataItem) {
    val context = LocalActivity.current ?: LocalContext.current
    // Pads the number to two digits: 7 becomes "07", while 12 stays "12".
    val tempIndex = if (index < 10) {
        "0$index"
    } else {
        "$index"
    }

    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = (11.5).dp, vertical = (0).dp)
            .padding(top = (11.5).dp)
            .fillMaxWidth()
            .height(69.dp)
            .background(color = white, shape = RCS10)
    ) {
        val (
            taskIndex,
            taskBonus,
            taskName
        ) = createRefs()

        Image(
            painter = painterResource(id = R.mipmap.swinfo_power), contentDescription = null,
            modifier = Modifier
                .constrainAs(taskIndex) {
                    start.linkTo(parent.start, margin = (4.0).dp)
                    // The -5dp top margin puts the 35dp power icon 5dp above the card's top edge,
                    // into the 11.5dp gap left by the padding above the card.
                    top.linkTo(parent.top, margin = (-5.0).dp)
                }
                .size((35).dp),
            contentScale = ContentScale.Fit,
        )
        T5(
            text = tempIndex,
            color = white,
            modifier = Modifier
                .constrainAs(createRef()) {
                    start.linkTo(taskIndex.end, (8).dp)
                },
            fontSize = 15f,
        )
        T6(
            text = "+${child.userBonusMoney}${I18nHelper.getStr(R.string.fulibi)}",
            modifier = Modifier
                .constrainAs(taskBonus) {
                    start.linkTo(taskIndex.end, (8).dp)
                },
            fontSize = (15.5f),
            color = ce82d2d,
        )
        Image(
            painter = painterResource(id = R.mipmap.sw_coin), contentDescription = null,
            modifier = Modifier
                .constrainAs(createRef()) {
                    start.linkTo(taskBonus.end, (8).dp)
                }
                .size(16.dp)
        )
        T(
            text = child.content,
            fontSize = (12.5f),
            color = c3,
            modifier = Modifier
                .constrainAs(taskName) {
                    start.linkTo(taskIndex.end, (8).dp)
                }
        )
        // Status button centered vertically, 11dp from the right edge. Its color comes from
        // statusColor(), its label from status(). The click passes complete.toInt() != 2 and calls
        // onTaskClick with the context from above and this item.
        Box(
            modifier = Modifier
                .constrainAs(createRef()) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, (11).dp)
                }
                .width((68).dp).height((29).dp)
                .background(color = child.statusColor(), shape = RCS)
                .click(child.complete.toInt() != 2) {
                    vm.onTaskClick(context, child)
                },
            contentAlignment = Alignment.Center
        ) {
            T5(
                text = (child.status()),
                fontSize = (13.5f),
                color = white,
            )
        }
    }
}

/**
 * Card for one tab-3 item: a header row, an inset divider, and a centered row that flips its label
 * and arrow when tapped.
 */
@Composable
fun LimitTimeLevelUpItem(child: SwDataItem) {
	// Toggles the label and arrow icon of the expand row
	val showGifts = remember { mutableStateOf(false) }
	Column(
		horizontalAlignment = Alignment.Start,
		verticalArrangement = Arrangement.Top,
		modifier = Modifier
			.padding(horizontal = 11.5.dp, vertical = 0.dp)
			.padding(top = 11.5.dp)
			.fillMaxWidth()
			.wrapContentHeight()
			.background(white, rCS10)
	) {
		TabItem3ChildItem1(child)
		TabItem3Divider()
		Row(
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.Start,
			modifier = Modifier
				.wrapContentWidth()
				.height(42.dp)
				.click {
					// showGifts is remembered per item, and rows are keyed by index, so the
					// expanded flag stays with the list position, not with the data.
					showGifts.value = !showGifts.value
				}
				.align(Alignment.CenterHorizontally)
		) {
			T(
				if (showGifts.value) stringResource(R.string.zd) else stringResource(R.string.zkckgd),
				13.5f,
				c6
			)
			Spacer(modifier = Modifier.size(4.dp))

			Image(
				painter = painterResource(id = if (showGifts.value) R.mipmap.sw_rank_at else R.mipmap.sw_rank_ab),
				contentDescription = null,
				modifier = Modifier.size(10.dp)
			)
		}
	}
}

@Composable
fun TabItem3Divider() {
	// The 11.5dp inset matches the header's horizontal padding, so the line spans exactly the
	// header's content width.
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 11.5.dp)
			.height(0.5.dp)
			.background(cc3c2c2)
	)
}

@Composable
fun TabItem3ChildItem1(child: SwDataItem) {
	// Fixed 42dp row holding a red dot, a 5dp gap and string djddjdqm filled with child.standard.
	Row(
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start,
		modifier = Modifier
			.fillMaxWidth()
			.height(42.dp)
			.padding(horizontal = 11.5.dp, vertical = 0.dp)
	) {
		Box(
			modifier = Modifier
				.size(9.dp)
				.background(cff4f5b, shape = CircleShape)
		)
		Spacer(modifier = Modifier.size(5.dp))
		T5(
			stringResource(R.string.djddjdqm, child.standard),
			12.5f,
			c3
		)

		// The weighted spacer takes up all remaining width, leaving everything above pressed to
		// the start.
		Spacer(modifier = Modifier.weight(1f))

	}

}

/**
 * Rank row: a medal image for the first three places, a "TOP n" label otherwise.
 */
@Composable
fun TabItem3ChildItem2(index: Int, item: SwGameTaskItemRank) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .padding(horizontal = 11.5.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (index < 3) {
            // Only reached for indices 0 to 2: 0 and 1 get their own images, and 2 falls to else.
            val drawableId = when (index) {
                0 -> R.mipmap.sw_rank_r1
                1 -> R.mipmap.sw_rank_r2
                else -> R.mipmap.sw_rank_r3
            }
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier
                    .width(31.dp)
                    .height(16.dp)
            )
        } else {
            // Same 31x16dp size as the medal images, so user names line up in every row.
            Box(
                modifier = Modifier
                    .width(31.dp)
                    .height(16.dp)
                    .background(shape = RCS2, color = ce7),
                contentAlignment = Alignment.Center,
            ) {
                // Shows the place counted from one: index 3 gives "TOP4".
                T("TOP${index + 1}", 10f, c6)
            }
        }
        Spacer(modifier = Modifier.size(11.dp))
        T5(item.hideUserName, 13.5f, c3)
        // Pushes the reward label and amount to the row's end. The amount is written with a
        // leading "+".
        Spacer(modifier = Modifier.weight(1f))
        T(stringResource(id = R.string.jiangli), 13.5f, c3)
        T("+" + item.userBonusMoney, 13.5f, ce82d2d)
    }
}
