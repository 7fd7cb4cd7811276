package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T5m
import com.sy277.jp.RCS
import com.sy277.jp.c333
import com.sy277.jp.cc3c2c2
import com.sy277.jp.ce82d2d
import com.sy277.jp.cedf6f1
import com.sy277.jp.cff4f5b
import com.sy277.jp.ext.click
import com.sy277.jp.white

/**
 * A single-line centered label with an underline; red text and underline mark the selected tab.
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
        // Text height 17 + 19 + 9.5 = 45.5dp plus the 2.5dp underline gives exactly the 48dp of
        // the tab row.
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
        // The underline is always drawn, transparent when unselected, so every tab keeps the same
        // height and selecting one does not shift the row.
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
                            Color.Transparent
                        }
                    }
                )

        ) {}
    }
}

/**
 * Which tabs appear depends on the isTab flags, and the content below the divider depends on tab.
 */
@Composable
fun TopItemTabs() {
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
            if (isTab1) {
                // Each visible tab takes weight 1f, so visible tabs split the row width equally,
                // less any 0.5dp dividers.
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
                // The divider goes before tab 3 only when an earlier tab is visible, so a divider
                // never leads the row.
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
        // A tab value other than 1, 2 or 3 shows nothing below the divider.
        when (tab) {
            1 -> {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.5.dp, vertical = 10.dp)
                        .height(26.dp)
                ) {
                    // Each chip takes 72.5dp plus a 10dp spacer; four chips need 330dp plus 41dp
                    // of padding, 371dp in all.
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
