package com.sy277.app2.jp.pages.game.sw

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.c3
import com.sy277.jp.ce82d2d
import com.sy277.jp.white
import com.sy277.jp.ext.click

// A single task row: power icon with the two-digit index, bonus amount with a coin icon,
// the task description and a status button that handles the click.
@Composable
fun NormalTaskItem(vm: SwTaskInfoVM, index: Int, child: SwDataItem) {
    // LocalActivity is null when the composable is not hosted in an activity, so fall back to the
    // plain context and always pass one to onTaskClick.
    val context = LocalActivity.current ?: LocalContext.current
    // Pad single digits to two characters, e.g. index 3 shows "03" and 12 stays "12".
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
                    // The negative margin lets the power icon overhang the card's top edge by 5dp.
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
                    // The index label, bonus and description all start 8dp after the icon.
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
        // The coin is chained to the bonus text's end, so it moves with the amount's width.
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
        // Top and bottom are both linked, so the status button is centred vertically and inset
        // 11dp from the end.
        Box(
            modifier = Modifier
                .constrainAs(createRef()) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, (11).dp)
                }
                .width((68).dp).height((29).dp)
                .background(color = child.statusColor(), shape = RCS)
                .click(
                    enableDebounce = child.complete.toInt() != 2,
                    onClick = {
                        vm.onTaskClick(context, child)
                    }
                ),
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
