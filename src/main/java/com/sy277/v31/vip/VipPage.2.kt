package com.sy277.v31.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.cc9eaff
import com.sy277.jp.cf9fdf3
import com.sy277.jp.c65B3FB
import com.sy277.jp.c1F49EF
import com.sy277.jp.RCS30
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun VipPage(
    onNavigateUp: (() -> Unit)? = null,
) {
    val vm = viewModel<VipVM>()
    // Each query runs once, when the page enters composition. Later changes arrive only through
    // .value, which is read below.
    val state = remember { vm.isVip() }
    val state1 = remember { vm.isGetReward() }
    Column(Modifier.fillMaxSize()) {
        // Keyed on vm and onNavigateUp only. state and state1 are remembered and keep the same
        // object, so the lambda never needs rebuilding for them.
        val onClick = remember(vm, onNavigateUp) {
            { vipPageClick(vm, state, state1, onNavigateUp) }
        }
        // The title is centred and the help button is aligned to the end inside the same Box, so
        // the two overlap rather than sit in a row.
        Box(
            Modifier.fillMaxWidth().padding(vertical = Dp.R4),
            contentAlignment = Alignment.Center,
        ) {
            // Only VIP users get the banner image behind the title. Others see just the plain
            // title text.
            if (state.value) {
                // The height follows the width at 2.35:1. For example, 360dp wide gives about
                // 153dp tall.
                ResImage(R.mipmap.vip, Modifier.fillMaxWidth().aspectRatio(2.35f), ContentScale.FillWidth)
                T5(stringResource(R.string.vipchaunqi), 22f, white, FontWeight.SemiBold)
            } else {
                T5(stringResource(R.string.huiyuanzhongxing), 22f, white, FontWeight.SemiBold)
            }
            Row(
                Modifier.fillMaxWidth().padding(end = Dp.R6).height(Dp.R10).align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
            ) {
                Box(
                    Modifier
                        .padding(vertical = 2.dp, horizontal = 8.dp)
                        .size(36.dp)
                        .clip(CircleShape)
                        .click(onClick),
                    contentAlignment = Alignment.Center,
                ) { Icon(painterResource(R.mipmap.h_question), null, Modifier.size(Dp.R6)) }
            }
        }
        // The background is stretched to fill the whole area, so its aspect ratio is not kept.
        Box(Modifier.fillMaxSize()) {
            ResImage(R.mipmap.sqk_bg2, Modifier.fillMaxSize(), ContentScale.FillBounds)
            Column(Modifier.fillMaxSize()) {
                UserBar()
                // weight(1f) gives this column a bounded height, whatever is left below UserBar.
                // verticalScroll needs that bound to scroll.
                Column(
                    Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    Part1()
                    Part2()
                }
            }
        }
    }
}


@Composable
fun VipCardPage(
    vipId: Int = -1,
    onNavigateUp: (() -> Unit)? = null,
) {
}

@Composable
fun VipCardBody(vm: VipVM = viewModel()) {
    val state = remember { vm.isVip() }
    val state1 = remember { vm.isGetReward() }
    Box(Modifier.fillMaxSize().background(brush = Brush.verticalGradient(listOf(cc9eaff, cf9fdf3)))) {
        ResImage(R.mipmap.sqk_top, Modifier.fillMaxWidth().wrapContentHeight(), ContentScale.FillWidth)
        // The insets apply only to the content, so the gradient and top image still draw behind
        // the system bars.
        Column(Modifier.fillMaxSize().systemBarsPadding()) {
            TitleBar()
            Space(20)
            UserBar()
            Space(10)
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Part1()
                Part2()
            }
            val onClick = remember(vm) {
                { vipCardBodyClick(vm, state, state1) }
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 42.dp, vertical = 20.dp)
                    .height(38.dp)
                    .click(onClick)
                    .background(brush = Brush.horizontalGradient(listOf(c65B3FB, c1F49EF)), shape = RCS30),
                Alignment.Center
            ) {
                // The button label reads state1.value, so it switches once the reward has been
                // claimed.
                val text = stringResource(id = if (state1.value) R.string.yilingqu else R.string.lingqufuli)
                T5(text, 16f, white)
            }
        }
    }
}

@Composable
fun TitleBar() {
}

@Composable
fun UserBar(vm: VipVM = viewModel()) {
}

@Composable
fun Part1(vm: VipVM = viewModel()) {
}

@Composable
fun Part2() {
}
