package com.sy277.app2.jp.pages.flk

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app2.jp.compounent.*
import com.sy277.jp.*
import com.sy277.jp.ext.click
import com.sy277.v28.ui.FlbSupportGameListFragment
import kotlin.math.roundToInt

@Composable
fun FlkBody() {
    // When no Activity is in scope, LocalActivity is null and the plain Context is used. That same
    // value is later handed to startFragmentInActivity and startFlk.
    val context = LocalActivity.current ?: LocalContext.current
    val vm = viewModel<FlkVM>()

    // Each state holder is taken from the VM once and cached by remember. viewModel() returns the
    // same VM for this owner, so the cached holder stays the one the VM writes to. Reading through
    // `by` makes this composable recompose when the holder changes.
    val goodIndex by remember { vm.goodIndex }
    val tabIndex by remember { vm.tabIndex }
    val selectedGood by remember { vm.selectedGood }
    val selectedTab by remember { vm.selectedTab }
    // tabs and descriptions are held without `by`, so they are read as collections rather than
    // through a State value.
    val tabs = remember { vm.tabs }
    val flk1 by remember { vm.flk1 }
    val flk2 by remember { vm.flk2 }
    val flk3 by remember { vm.flk3 }
    val contactHints = remember { vm.descriptions }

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
            // The bottom padding of 60dp keeps the last scrolled line clear of the overlaid
            // button. That button takes 6 (top) + 38 (height) + 6 + 10 (bottom paddings) = 60dp.
            Column(
                modifier = Modifier
                    .padding(bottom = 60.dp)
                    .fillMaxSize()
                    .padding(horizontal = 10.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // ===== VIP卡类型 BEGIN =====
                if (tabs.isNotEmpty()) {
                    VipCardTabs(tabs)
                }
                // ===== VIP卡类型 END =====

                // ===== 价格列表 BEGIN =====
                if (selectedTab != null) {
                    // selectedTab is a delegated property, so it cannot be smart-cast after the
                    // null check. The ?. and the empty-list fallback are needed even inside this
                    // block.
                    val prices = selectedTab?.list ?: emptyList()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp)
                            .height(140.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only indexes 0–2 get an item, so a goodIndex of 3 or more highlights
                        // nothing in this row. SpaceBetween spreads the 88dp-wide items across the
                        // width.
                        prices.forEachIndexed { index, flkPrice ->
                            if (index < 3) { // Only show first 3 items
                                DayItem(
                                    isSelected = goodIndex == index,
                                    price = flkPrice,
                                    onClick = { vm.changeGood(index) }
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
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp)
                            .height(83.dp)
                    ) {
                        // Children draw in declaration order, so this background image must come
                        // first to stay beneath the texts and the button.
                        ResImage(R.mipmap.flktq1, Modifier.fillMaxSize())
                        // Refs that nothing else links to are made inline with createRef() below.
                        // Only these five are referenced by other children.
                        val (iconView, flbLabel, flbView, amountLabel, amountView) = createRefs()

                        // This is an empty 54dp box, vertically centred. It only reserves space,
                        // and its top and bottom edges anchor the two text rows.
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
                        // ?. is still needed because the delegated property cannot be smart-cast.
                        // A null value would render as the text "null".
                        T6(
                            selectedGood?.flb.toString(),
                            19f,
                            CMain,
                            Modifier.constrainAs(flbView) {
                                start.linkTo(flbLabel.end)
                                bottom.linkTo(flbLabel.bottom)
                            }
                        )
                        // This is the unit after the amount. It is bottom-aligned to flbLabel
                        // rather than to flbView, so the smaller text sits on the label's line.
                        T5(
                            stringResource(R.string.fulibi),
                            13.5f,
                            C3,
                            Modifier.constrainAs(createRef()) {
                                start.linkTo(flbView.end)
                                bottom.linkTo(flbLabel.bottom)
                            }
                        )
                        T(
                            stringResource(R.string.lwmtlq),
                            13.5f,
                            C6,
                            Modifier.constrainAs(amountLabel) {
                                start.linkTo(iconView.end)
                                bottom.linkTo(iconView.bottom)
                            }
                        )
                        // This follows the same pattern as flbView, for the second row anchored to
                        // the icon's bottom.
                        T6(
                            selectedGood?.day_amount.toString(),
                            19f,
                            CMain,
                            Modifier.constrainAs(amountView) {
                                start.linkTo(amountLabel.end)
                                bottom.linkTo(amountLabel.bottom)
                            }
                        )
                        // Bottom-aligned to amountLabel so the unit shares the label's line, not
                        // the larger number's.
                        T(
                            stringResource(R.string.fulibi),
                            13.5f,
                            C6,
                            Modifier.constrainAs(createRef()) {
                                start.linkTo(amountView.end)
                                bottom.linkTo(amountLabel.bottom)
                            }
                        )
                        // This box is linked to parent end, top and bottom, so it stays vertically
                        // centred at the right edge whatever the text widths.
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

                // This card has no condition and shows even when no good is selected.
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
                        // Only the first hint is followed by the entry to the supported-games list
                        // and the extra tip. Every other hint gets 6dp bottom padding instead.
                        Tm(hint, 12f, C6)
                        Box(
                            modifier = Modifier
                                .height(26.dp)
                                .wrapContentWidth()
                                .click {
                                    // context is the Activity when one is present, otherwise the
                                    // plain Context from LocalContext.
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
                        // Both selections are passed as they are, and either may be null. The
                        // click stays active even while the label below is empty.
                        vm.startFlk(context, selectedTab, selectedGood)
                    },
                contentAlignment = Alignment.Center
            ) {
                // With no selected good the gradient bar is drawn with no text.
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

    // The key Unit makes this run once each time FlkBody enters composition, not on recomposition.
    // It starts after the first composition is applied, so the first frame shows whatever state
    // the VM already holds.
    LaunchedEffect(Unit) {
        vm.getFlkData()
    }
}

@Composable
fun DayItem(isSelected: Boolean, price: FlkPrice, onClick: () -> Unit) {
    // clickable comes before clip, so the press indication is not cut to the rounded shape. The
    // background and border take RCS12 themselves.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(88.dp)
            .clickable { onClick() }
            .clip(RCS12)
            .background(if (isSelected) CDDEDFF else White, RCS12)
            .border(
                width = 1.dp,
                color = if (isSelected) CMain else C_EEE,
                shape = RCS12
            ),
        contentAlignment = Alignment.Center
    ) {

        val up = price.show_price
        val down = price.price
        // Discount as a whole percent of show_price. For example, show_price 100 and price 80 give
        // value 20, shown as "80 折". show_price 99 and price 66 give value 33.33, which rounds to
        // 33 and shows 67. show_price must be non-zero: if both values are 0, value is NaN, NaN <
        // 1 is false, and roundToInt throws on NaN.
        val value = ((up.toFloat() - down.toFloat()) / up.toFloat()) * 100
        // A discount below 1% takes the first branch and shows 1. Otherwise 100 minus the rounded
        // discount is shown, so the label never needs a fraction.
        val pZhe = if (value < 1) 1 else 100 - value.roundToInt()

        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // 第一行
            T6L(
                content = if (isSelected) "${price.day}钻石卡" else "${price.day}钻石卡",
                fs = 14f,
                color = C3
            )

            // 第二行（价格区域）
            Row(
                verticalAlignment = Alignment.Bottom
            ) {
                T1L(content = "￥", fs = 11f, color = CRed)
                T5L(content = price.price, fs = 22f, color = CRed)
                T1L("/张", fs = 11f, color = C3, modifier = Modifier.padding(bottom = 4.dp))
            }

            // 第三行
            Row(
                modifier = Modifier.wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The original price and its unit are all struck through at 8sp, so they read as
                // one crossed-out price.
                T1L(content = "￥", fs = 8f, color = C6, isStrikeThrough = true)
                T4L(text = price.show_price.toString(), fs = 8f, color = C6, isStrikeThrough = true)
                T1L(
                    "/张",
                    fs = 8f,
                    color = C6,
                    modifier = Modifier.padding(start = 0.dp),
                    isStrikeThrough = true
                )

                // pZhe comes from the calculation above and is shown on a rounded tinted chip.
                T5L(
                    content = "$pZhe 折",
                    fs = 8f,
                    color = Color(C62D1B4),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .background(C34FFCA, RCS14)
                        .padding(start = 5.dp, end = 5.dp),
                )
            }
            // The button has a fixed 65×27dp size, with the text wrapped and centred inside it.
            T6L(
                content = "立即购买",
                fs = 11f,
                color = White,
                modifier = Modifier.padding(top = 6.dp).size(width = 65.dp,27.dp)
                    .background(Color(C37EAFA), RCS12),wrapContentWidth = true,wrapContentHeight =true,text_align = TextAlign.Center
            )
        }
    }
}
