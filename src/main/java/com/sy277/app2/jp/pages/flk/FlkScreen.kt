/*
 * Renders a scrolling benefit-card purchase page in Jetpack Compose, with its data and most
 * actions coming from one FlkVM instance. FlkScreen layers a gradient and a header image under
 * FlkBody, which stacks TitleBar, UserBar and a white card. The card holds the tabs, up to three
 * DayItem price tiles, a reward card, description lines and a bottom buy button. FlkBody,
 * VipCardTabs and UserBar each call viewModel() with the same default owner, so they share one
 * FlkVM and its observable state. Tab, tile, reward and buy taps forward to the view model and the
 * UI recomposes from its state; the initial load runs once through getFlkData.
 */
package com.sy277.app2.jp.pages.flk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import com.sy277.app.R
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.jp.cf9eaff
import com.sy277.jp.cf9fdf3
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app2.jp.compounent.*
import com.sy277.jp.*
import com.sy277.jp.ext.click
import com.sy277.v28.ui.FlbSupportGameListFragment
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.RCS30
import com.sy277.jp.cFF5342
import com.sy277.jp.cMain
import com.sy277.jp.cdbf6ff
import com.sy277.jp.white
import androidx.compose.foundation.layout.wrapContentSize
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.compounent.T6
import androidx.constraintlayout.compose.ChainStyle
import com.sy277.app2.jp.compounent.T9
import com.sy277.jp.RCS12
import com.sy277.jp.RCS6
import com.sy277.jp.c1F49EF
import com.sy277.jp.c63c8f4
import com.sy277.jp.c65B3FB
import com.sy277.jp.c8f5ff
import com.sy277.jp.ceffcff

// Top-level screen that stacks a gradient background, a header image and the body.
@Composable
fun FlkScreen() {
    // The gradient sits on the outermost Box so it fills the whole screen behind both the header
    // image and the body; TopStart alignment starts both children at the same corner.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(listOf(cf9eaff, cf9fdf3)),
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // FillWidth with wrapContentHeight scales the header to the screen width and lets its
        // height follow the image's aspect ratio, while the body below is positioned with fixed dp
        // offsets.
        ResImage(
            R.mipmap.flk_top,
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth
        )
        // Declared after the image, so the title bar, user bar and white card draw over the header
        // instead of being pushed below it.
        FlkBody()
    }
}

/**
 * Reads all page state from FlkVM, lays out the overlapping bars and the white card, and starts
 * the first data load; the card's controls only call into the view model, and what they show
 * changes once the view model updates its state.
 */
@Composable
fun FlkBody() {
    // Prefers the hosting Activity and falls back to the composition context when there is none;
    // this value goes both to FragmentHolderActivity.startFragmentInActivity and to vm.buyFlk.
    val context = LocalActivity.current ?: LocalContext.current
    val vm = viewModel<FlkVM>()

    // remember keeps the same state holder from the view model across recompositions, and reading
    // it through the by delegate subscribes FlkBody, so a change to goodIndex or the fields below
    // recomposes this body.
    val goodIndex by remember { vm.goodIndex }
    val tabIndex by remember { vm.tabIndex }
    val selectedGood by remember { vm.selectedGood }
    val selectedTab by remember { vm.selectedTab }
    // tabs is handed straight to VipCardTabs, which takes a SnapshotStateList, so it is kept as
    // the list object itself rather than unwrapped through a delegate.
    val tabs = remember { vm.tabs }
    val flk1 by remember { vm.flk1 }
    val flk2 by remember { vm.flk2 }
    val flk3 by remember { vm.flk3 }
    val contactHints = remember { vm.descriptions }

    // systemBarsPadding keeps the bars and the card clear of the status and navigation bars;
    // children stack from the top-left, and later children draw over earlier ones.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // 标题栏
        TitleBar()

        // 用户信息栏
        UserBar()

        // ===== 白色卡片 BEGIN =====
        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .padding(top = 168.dp, bottom = 16.dp)
                .fillMaxSize()
                .background(White, RCS16)
        ) {
            // The card starts 168dp down while UserBar ends at 48 + 146 = 194dp, so the card
            // covers the user bar's lower 26dp. The 60dp bottom padding matches the overlaid buy
            // button (6 + 38 + 6 + 10 = 60dp), so scrolled content never ends under it;
            // verticalScroll comes after the paddings, so only the inset area scrolls.
            Column(
                modifier = Modifier
                    .padding(bottom = 60.dp)
                    .fillMaxSize()
                    .padding(horizontal = 10.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // ===== VIP卡类型 BEGIN =====
                if (tabs.isNotEmpty()) {
                    // VipCardTabs reads tabIndex from the same view model, so only the list is
                    // passed; the whole row is skipped while the list is empty.
                    VipCardTabs(tabs)
                }
                // ===== VIP卡类型 END =====

                // ===== 价格列表 BEGIN =====
                if (selectedTab != null) {
                    // selectedTab is a delegated local, which Kotlin does not smart-cast after the
                    // null check, so the list is read with a safe call and an empty list replaces
                    // a null one.
                    val prices = selectedTab?.list ?: emptyList()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp)
                            .height(140.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tiles are matched to goodIndex by position. A tap passes the tile's
                        // index to vm.changeGood, and the thick border moves only when the view
                        // model updates goodIndex. Items past index 2 are never rendered, so they
                        // cannot be selected from this screen.
                        prices.forEachIndexed { index, flkPrice ->
                            if (index < 3) { // Only show first 3 items
                                DayItem(
                                    select = goodIndex == index,
                                    data = flkPrice,
                                    action = { vm.changeGood(index) }
                                )
                            }
                        }
                    }
                }
                // ===== 价格列表 END =====

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Heading row, centred horizontally, with the text kept 6dp after the leading
                    // box.
                    GDVBox(8, 18, C82B0F4, CMain, 12)
                    T6(
                        stringResource(R.string.flktq),
                        18f,
                        C3,
                        Modifier.padding(start = 6.dp)
                    )
                }

                // 选中价格后显示的卡片
                if (selectedGood != null) {
                    // Built only while a good is selected; the image fills the 83dp layout as its
                    // background, and the two amount lines and the action button are placed on top
                    // of it.
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp)
                            .height(83.dp)
                    ) {
                        ResImage(R.mipmap.flktq1, Modifier.fillMaxSize())
                        val (iconView, flbLabel, flbView, amountLabel, amountView) = createRefs()

                        // Empty 54dp box, centred vertically, serves as an anchor: text rows start
                        // after it, so they are inset 54dp from the left, and they align to its
                        // top and bottom, so both lines sit in a 54dp band in the middle of the
                        // 83dp card.
                        Box(
                            Modifier
                                .size(54.dp)
                                .constrainAs(iconView) {
                                    start.linkTo(parent.start)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                }
                        )
                        T5(
                            stringResource(R.string.ktljzs),
                            13.5f,
                            C3,
                            Modifier.constrainAs(flbLabel) {
                                start.linkTo(iconView.end)
                                top.linkTo(iconView.top)
                            }
                        )
                        // selectedGood is re-read through its delegate, so a safe call is needed
                        // again even inside the null guard; the number is chained after the label
                        // and bottom-aligned with it.
                        T6(
                            selectedGood?.flb.toString(),
                            19f,
                            CMain,
                            Modifier.constrainAs(flbView) {
                                start.linkTo(flbLabel.end)
                                bottom.linkTo(flbLabel.bottom)
                            }
                        )
                        // Nothing links to this suffix, so createRef() gives it a one-off
                        // reference instead of a named one; it trails the number, bottom-aligned
                        // with the label.
                        T5(
                            stringResource(R.string.fulibi),
                            13.5f,
                            C3,
                            Modifier.constrainAs(createRef()) {
                                start.linkTo(flbView.end)
                                bottom.linkTo(flbLabel.bottom)
                            }
                        )
                        // Second line mirrors the first: the label hangs from the anchor box's
                        // bottom, then day_amount and the same suffix are chained to its end.
                        T(
                            stringResource(R.string.lwmtlq),
                            13.5f,
                            C6,
                            Modifier.constrainAs(amountLabel) {
                                start.linkTo(iconView.end)
                                bottom.linkTo(iconView.bottom)
                            }
                        )
                        T6(
                            selectedGood?.day_amount.toString(),
                            19f,
                            CMain,
                            Modifier.constrainAs(amountView) {
                                start.linkTo(amountLabel.end)
                                bottom.linkTo(amountLabel.bottom)
                            }
                        )
                        T(
                            stringResource(R.string.fulibi),
                            13.5f,
                            C6,
                            Modifier.constrainAs(createRef()) {
                                start.linkTo(amountView.end)
                                bottom.linkTo(amountLabel.bottom)
                            }
                        )
                        // Pinned to the card's end and centred vertically. Background and click
                        // come before padding, so the gradient and the tap area both include the
                        // 7dp by 4dp padding around the text. A tap calls vm.getReward whatever
                        // the current flag, and the label changes only when the view model updates
                        // flk1 to flk3.
                        Box(
                            modifier = Modifier
                                .constrainAs(createRef()) {
                                    end.linkTo(parent.end)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                }
                                .background(
                                    Brush.horizontalGradient(listOf(C65B3FB, C1F49EF)),
                                    RCS30
                                )
                                .click { vm.getReward() }
                                .padding(horizontal = 7.dp, vertical = 4.dp)
                        ) {
                            // 按 tabIndex 取对应状态的文字，其它值沿用 flk1
                            when (tabIndex) {
                                // Each tab has its own flag: with tabIndex 1 and flk2 true the
                                // label is R.string.yilingqu, and with flk2 false it is
                                // R.string.lqjl, whatever flk1 and flk3 hold.
                                0 -> T5(
                                    stringResource(if (flk1) R.string.yilingqu else R.string.lqjl),
                                    13f,
                                    White
                                )
                                1 -> T5(
                                    stringResource(if (flk2) R.string.yilingqu else R.string.lqjl),
                                    13f,
                                    White
                                )
                                2 -> T5(
                                    stringResource(if (flk3) R.string.yilingqu else R.string.lqjl),
                                    13f,
                                    White
                                )
                                else -> T5(
                                    stringResource(if (flk1) R.string.yilingqu else R.string.lqjl),
                                    13f,
                                    White
                                )
                            }
                        }
                    }
                }

                // This card is shown whatever the tab and selection; its two texts pin to the
                // top-left and bottom-left corners over the background image.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 6.dp)
                        .height(83.dp)
                ) {
                    ResImage(R.mipmap.flktq2, Modifier.fillMaxSize())
                    T5(
                        stringResource(R.string.flksfzsrz),
                        13.5f,
                        C3,
                        Modifier.constrainAs(createRef()) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        }
                    )
                    T(
                        stringResource(R.string.gmflkyhxsrztb),
                        12.5f,
                        C6,
                        Modifier.constrainAs(createRef()) {
                            start.linkTo(parent.start)
                            bottom.linkTo(parent.bottom)
                        }
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Second heading row, laid out exactly like the first one.
                    GDVBox(8, 18, C82B0F4, CMain, 12)
                    T6(
                        stringResource(R.string.flksm),
                        18f,
                        C3,
                        Modifier.padding(start = 6.dp)
                    )
                }

                // 说明列表，第一条后附加支持游戏列表的入口
                contactHints.forEachIndexed { index, hint ->
                    if (index == 0) {
                        // Only the first description is followed by the game-list link and the
                        // extra tip; later ones get 6dp bottom spacing. If descriptions is empty,
                        // neither the descriptions nor the link appear.
                        Tm(hint, 12f, C6)
                        Box(
                            modifier = Modifier
                                .height(26.dp)
                                .wrapContentWidth()
                                .click {
                                    // Opens FlbSupportGameListFragment inside
                                    // FragmentHolderActivity using the Activity-or-context value;
                                    // the tap area is the 26dp-high box wrapped around the link
                                    // text.
                                    FragmentHolderActivity.startFragmentInActivity(
                                        context,
                                        FlbSupportGameListFragment()
                                    )
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            T(stringResource(R.string.zcflbdyxlb), 13f, CMain)
                        }
                        T(stringResource(R.string.flbtips1), 13f, CMain)
                    } else {
                        Tm(
                            hint,
                            12f,
                            C6,
                            Modifier.padding(bottom = 6.dp)
                        )
                    }
                }
            }

            // 按钮覆盖在卡片底部
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 22.dp, vertical = 6.dp)
                    .padding(bottom = 10.dp)
                    .fillMaxWidth()
                    .height(38.dp)
                    .background(
                        Brush.horizontalGradient(listOf(C65B3FB, C1F49EF)),
                        RCS30
                    )
                    .click {
                        // Clickable even before any good is selected, when it shows no text;
                        // vm.buyFlk receives the same Activity-or-context value as the game-list
                        // link.
                        vm.buyFlk(context)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The label passes the selected good's price as a format argument of
                // R.string.lijikaitong1; with no selection the Box draws only its gradient.
                selectedGood?.let { good ->
                    T5(
                        stringResource(R.string.lijikaitong1, good.price),
                        16f,
                        White
                    )
                }
            }
        }
        // ===== 白色卡片 END =====
    }

    // Keyed on Unit, so getFlkData runs once when FlkBody enters composition and not on
    // recomposition; it runs again only if FlkBody leaves and re-enters. Until then, the UI above
    // renders whatever state the view model already holds.
    LaunchedEffect(Unit) {
        vm.getFlkData()
    }
}

// Row of at most three tabs; the selected index lives in the view model.
@Composable
fun VipCardTabs(items: SnapshotStateList<FlkItem>) {
    // viewModel() with the default owner returns the same FlkVM as FlkBody, so the tab highlight
    // here and the reward label there read the same tabIndex.
    val vm: FlkVM = viewModel()
    val tab by remember { vm.tabIndex }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .padding(vertical = 10.dp)
            .height(34.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment. Top
    )
    {
        // Tabs past index 2 are dropped, matching the three-tile limit in FlkBody; a tap passes
        // the index to vm.changeTab, and the highlight moves only when tabIndex changes.
        items.forEachIndexed{index,it->
            if(index < 3) VipCardTab(tab == index,it.title, it.dot ){vm.changeTab(index)}
        }
    }
}

// A selected tab is filled and not clickable; a red dot marks a tab with news.
@Composable
fun VipCardTab(select:Boolean,title:String,dot:Boolean,cb:()->Unit){
    // Both branches build the same 98x34dp pill with the same dot; they differ in fill and text
    // colour, and only the unselected one has a click handler, so tapping the current tab does
    // nothing.
    if(select) Box(Modifier
        .width(98.dp)
        .height(34.dp)
        .background(cMain, RCS30),
        contentAlignment = Alignment.Center){
        T5(title, 13f, white)
        // The dot is a 6dp circle aligned to the pill's top-end corner, moved 3dp down and 8dp
        // inward by the padding placed before its size.
        if(dot) Box(
            Modifier
                .padding(top = 3.dp, end = 8.dp)
                .align(Alignment.TopEnd)
                .size(6.dp)
                .background(cFF5342, CircleShape)
        )
    } else Box(Modifier
        .width(98.dp)
        .height(34.dp)
        .background(cdbf6ff, RCS30)
        .click{cb()},
        contentAlignment = Alignment.Center){
        T(title, 13f, cMain)
        if(dot) Box(
            Modifier
                .padding(top = 3.dp, end = 8.dp)
                .align(Alignment.TopEnd)
                .size(6.dp)
                .background(cFF5342, CircleShape)
        )
    }
}

// Header bar showing the user's avatar, nickname and the flk text line.
@Composable
fun UserBar() {
    val activity = LocalActivity.current
    val vm: FlkVM = viewModel()
    // flk is observed through the delegate like FlkBody's fields, so the line under the nickname
    // updates when the view model changes it.
    val flk by remember { vm.flk }
    // Read from the UserInfoModel singleton during composition; with no user the icon string is
    // empty, which falls through to the local avatar below.
    val userInfo = UserInfoModel.getInstance().userInfo
    val userIcon = userInfo?.userIcon ?: ""
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp)
            .padding(horizontal = 12.dp)
            .height(146.dp)
    ) {
        val userIconRef = createRef()
        ResImage(
            id = R.mipmap.flk_top1,
            modifier = Modifier.fillMaxSize()
        )
        // A remote avatar is used only for values starting with "http" and not ending in
        // "common.jpg"; an empty string or a URL ending in common.jpg both show
        // R.mipmap.ic_user_login. Both branches bind userIconRef, so the name column is placed the
        // same way either way.
        if (userIcon.startsWith("http") && !userIcon.endsWith("common.jpg")) {
            NetImage(
                url = userIcon,
                modifier = Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(userIconRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
        } else {
            ResImage(
                id = R.mipmap.ic_user_login,
                modifier = Modifier
                    .size(55.dp)
                    .clip(CircleShape)
                    .constrainAs(userIconRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )
        }
        val userNameRef = createRef()
        // Linking top and bottom to the avatar centres the column vertically on the 55dp image,
        // and it starts 12dp after the avatar.
        Column(modifier = Modifier.constrainAs(userNameRef) {
            top.linkTo(userIconRef.top)
            start.linkTo(userIconRef.end, margin = 12.dp)
            bottom.linkTo(userIconRef.bottom)
        }.wrapContentSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Nickname first, then username, then an empty string when both are null or there is
            // no user; the elvis operator only skips null, so an empty nickname is kept as it is.
            val userNick = userInfo?.userNickname
                ?: userInfo?.username
                ?: ""
            T5(
                text = userNick,
                fontSize = 16f,
                color = c3
            )
            Space(8)
            T(
                text = flk,
                fontSize = 12f,
                color = c6
            )
        }
    }
}

// Title bar with a back button, a centred title and a purchase-record link.
@Composable
fun TitleBar() {
    // Same Activity-or-context fallback as FlkBody; the back button finishes only when this is a
    // JPActivity and does nothing in any other host.
    val mContext = LocalActivity.current ?: LocalContext.current
    Box(
        Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // size is applied before click and padding, so the touch target is the full 48dp square
        // while the 13dp padding shrinks the drawn icon to 22dp.
        ResImage(
            id = R.mipmap.r_back,
            modifier = Modifier
                .size(48.dp)
                .click {
                    if (mContext is JPActivity) mContext.finish()
                }
                .padding(13.dp)
        )
        T6(
            text = stringResource(R.string.flk),
            fontSizeSP = 18f,
            color = c3,
            modifier = Modifier.align(Alignment.Center)
        )

        // padding(end) comes before click, so the 12dp gap to the screen edge is not part of the
        // tap area; a tap calls JPActivity.jump with the record route, the context and true.
        Box(
            modifier = Modifier
                .padding(end = 12.dp)
                .click {
                    JPActivity.jump(PageRoutes.VIP_FULICARD_RECORD, mContext, true)
                }
                .height(48.dp)
                .align(Alignment.CenterEnd),
            contentAlignment = Alignment.Center
        ) {
            T(
                text = stringResource(R.string.goumaijilu),
                fontSizeSP = 12f,
                color = cMain
            )
        }
    }
}

// Draws a single day tile: a gradient card with a highlighted border when
// selected, the day count, the price, the bonus text and a small label,
// laid out with constraints.
@Composable
fun DayItem(
    select: Boolean,
    data: FlkPrice,
    action: () -> Unit
) {
    // A fixed 98x140dp tile that is clickable as a whole; the gradient card inside is 130dp tall
    // and top-aligned, leaving 10dp free below it.
    ConstraintLayout(
        modifier = Modifier
            .size(98.dp, 140.dp)
            .click { action() }
    ) {
        val (lbLabel, lbDay, lyPrice, lyPriceNum, lyZS, z, lbZS, lyZS1) = createRefs()
        // Packed chains keep "¥" with the price and the three bonus texts together, so each group
        // is centred horizontally as one unit instead of spreading its members apart.
        createHorizontalChain(lyPrice, lyPriceNum, chainStyle = ChainStyle.Packed)
        createHorizontalChain(lbZS, lyZS, lyZS1, chainStyle = ChainStyle.Packed)

        Box(
            modifier = Modifier
                .constrainAs(z) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(
                    brush = Brush.horizontalGradient(listOf(ceffcff, c8f5ff)),
                    shape = RCS12
                )
                .let {
                    // Selected tiles get a 2.5dp gradient border and the others a 0.5dp solid one;
                    // both use RCS12 so the border follows the background's shape, and because it
                    // comes after background in the chain it is drawn over it.
                    if (select) {
                        it.border(
                            2.5.dp,
                            Brush.verticalGradient(listOf(c63c8f4, cMain)),
                            RCS12
                        )
                    } else {
                        it.border(
                            0.5.dp,
                            c63c8f4,
                            RCS12
                        )
                    }
                }
                .fillMaxWidth()
                .height(130.dp)
        )
        // The day count is passed as a format argument of R.string.f1tian and sits 5dp below the
        // card's top, centred across it.
        T5(
            text = stringResource(R.string.f1tian, data.days),
            fontSize = 15f,
            textColor = c3,
            modifier = Modifier.constrainAs(lbDay) {
                top.linkTo(z.top, 5.dp)
                start.linkTo(z.start)
                end.linkTo(z.end)
            }
        )
        // "¥" uses the same selection colour as the price and is centred vertically on the larger
        // 36sp number rather than sharing its baseline.
        T9(
            text = "¥",
            fontSize = 21f,
            textColor = if (select) cMain else c3,
            modifier = Modifier.constrainAs(lyPrice) {
                top.linkTo(lyPriceNum.top)
                bottom.linkTo(lyPriceNum.bottom)
            }
        )
        T9(
            text = data.price.toString(),
            fontSize = 36f,
            textColor = if (select) cMain else c3,
            modifier = Modifier.constrainAs(lyPriceNum) {
                // The price sets the row's position: 40dp below the tile top, 1dp after the "¥".
                top.linkTo(parent.top, 40.dp)
                start.linkTo(lyPrice.end, 1.dp)
                end.linkTo(parent.end)
            }
        )
        T5(
            text = stringResource(R.string.zs),
            fontSize = 12f,
            textColor = c3,
            modifier = Modifier.constrainAs(lbZS) {
                top.linkTo(lyZS.top)
                bottom.linkTo(lyZS.bottom)
            }
        )
        T6(
            text = data.flb.toString(),
            fontSize = 12f,
            textColor = cMain,
            modifier = Modifier.constrainAs(lyZS) {
                // The bonus row sits 8dp above the card's bottom edge; the texts on either side
                // centre vertically on this value.
                bottom.linkTo(z.bottom, 8.dp)
                start.linkTo(lbZS.end)
                end.linkTo(lyZS1.start)
            }
        )
        T5(
            text = stringResource(R.string.fulibi),
            fontSize = 12f,
            textColor = c3,
            modifier = Modifier.constrainAs(lyZS1) {
                top.linkTo(lyZS.top)
                bottom.linkTo(lyZS.bottom)
            }
        )
        // Linked to the parent top with 8dp margins on both sides, so it is centred horizontally
        // and wraps to its text; declared last, it draws over the card.
        Box(
            modifier = Modifier
                .constrainAs(lbLabel) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(parent.end, 8.dp)
                }
                .background(
                    brush = Brush.horizontalGradient(listOf(c65B3FB, c1F49EF)),
                    shape = RCS6
                )
                .padding(horizontal = 4.dp)
                .height(20.dp)
                .wrapContentWidth(),
            contentAlignment = Alignment.Center
        ) {
            T5(data.value, 11f, white)
        }
    }
}
