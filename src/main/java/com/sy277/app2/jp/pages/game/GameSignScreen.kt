/*
 * Shows a game's sign-in page from GameQDVM: a title bar with a link to the rules page, a
 * constraint-laid summary card, and one row per gift card. vm.init() is launched once when the
 * screen enters composition, and the title, days, times and cards follow the VM's state. The
 * summary gets the VM's state and a lambda choosing each day's icon. Each card row shows a copy
 * button only once its code is filled in.
 */
package com.sy277.app2.jp.pages.game

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.utils.BTUtils
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.pages.game.sign.GdCardListItem
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.c1A
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white

/**
 * A game's daily sign-in (JPActivity page 3): the days signed of the activity with a gift card a
 * day, signing today, and each day's card with its code once it is signed; the rules are page 4.
 */
@Composable
fun GameSignScreen() {
    val vm = viewModel<GameQDVM>()
    val activity = LocalActivity.current
    // Created outside the list item, so the scroll position handed to the summary survives the
    // item leaving and re-entering composition.
    val hs = rememberScrollState()
    Column(Modifier.systemBarsPadding().fillMaxSize().background(Color(0xFFFFF3EE))) {
        Box(Modifier.height(48.dp).fillMaxWidth()) {
            Image(painterResource(R.mipmap.back_black), null, Modifier.size(48.dp).click { activity?.finish() }.padding(16.dp))
            // Until vm.game has a value, or when gamename is null, the title falls back to a fixed
            // string.
            T(vm.game.value?.gamename ?: I18nHelper.getStr(R.string.meiriqiandao), 17f, c1A, Modifier.align(Alignment.Center), true)
            T(
                I18nHelper.getStr(R.string.qdhdgzsm), 13f, c9,
                Modifier.align(Alignment.CenterEnd).click { JPActivity.jump(PageRoutes.GAME_SIGN_RULE, activity) }.padding(12.dp)
            )
        }
        LazyColumn(Modifier.fillMaxSize()) {
            item(content = topSpaceItem)
            item {
                // neverEqualPolicy makes each write of Unit count as a change, so the constraint
                // content can signal that it must be laid out again.
                val tracker = remember { mutableStateOf(Unit, neverEqualPolicy()) }
                ConstraintLayout(Modifier.padding(horizontal = 12.dp).fillMaxWidth().background(white, RCS12).padding(12.dp)) {
                    // The icon lambda compares a day index with vm.days. With days = 3, indexes 0,
                    // 1 and 2 get flsigned, and index 3 onward get qd_jb.
                    GameSignConstraintContent(
                        tracker, this, {}, hs, vm, vm.endTime, vm.startTime, vm.cards,
                        { if (it < vm.days.intValue) R.mipmap.flsigned else R.mipmap.qd_jb }, vm.days, vm.signedTody
                    )()
                }
            }
            item(content = dashedDividerItem)
            // The position in vm.cards is the day, so card i is labelled day i + 1.
            items(vm.cards.size) { i -> QdItem(i, vm.cards[i]) }
            item(content = cardBottomEdgeItem)
        }
    }
    LaunchedEffect(Unit) { vm.init() }
}

/** The card of a day: what it holds, and its code to copy once the day is signed. */
@Composable
private fun QdItem(index: Int, card: GdCardListItem) {
    val activity = LocalActivity.current
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp).background(white).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(R.mipmap.qd_jb), null, Modifier.size(36.dp))
        Column(Modifier.weight(1f).padding(start = 8.dp)) {
            T5(card.cardname, 14f, c1A)
            T(card.cardcontent, 12f, c9, Modifier.padding(top = 2.dp))
            T(I18nHelper.getStr1(R.string.qd_day_n, index + 1), 12f, c9, Modifier.padding(top = 2.dp))
        }
        // A blank id, including whitespace only, counts as not yet signed and shows a label
        // instead of the button.
        if (card.id.isNotBlank()) Box(
            Modifier.background(CMain, RCS12).click {
                // The success toast appears only when copyString reports true; with no Activity,
                // nothing happens.
                activity?.let { if (BTUtils.copyString(it, card.id)) ToastT.success(I18nHelper.getStr(R.string.qd_copied)) }
            }.padding(12.dp, 6.dp)
        ) {
            T(I18nHelper.getStr(R.string.qd_copy_code), 13f, white)
        } else T(I18nHelper.getStr(R.string.qd_not_signed), 13f, c9)
    }
}
