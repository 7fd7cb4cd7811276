package com.sy277.v31.vip

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CMain
import com.sy277.jp.C6
import com.sy277.jp.RCS
import com.sy277.jp.RCS18T
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.jp.ext.toast

/**
 * Requests a coupon only when expTme is true and takenOpt is false, so a click after taking it
 * does nothing; when expTme is false it shows a toast and never requests.
 */
private fun vipCardBodyOnClick(vm: VipVM, expTme: MutableState<Boolean>, takenOpt: MutableState<Boolean>) {
    if (expTme.value) {
        if (!takenOpt.value) {
            vm.getCoupon()
        }
    } else {
        val resStr = I18nHelper.getStr(R.string.code_68a8245b)
        resStr.toast()
    }
}

@Composable
fun VipPlayedGameList(vm: VipVM = viewModel()) {
    // LocalActivity can be null, so this falls back to LocalContext and the cards always get a
    // non-null context.
    val context = LocalActivity.current ?: LocalContext.current

    // remember has no key, so a later reassignment of vm.list would not reach the grid.
    val list = remember { vm.list }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .background(white, shape = RCS18T)
    ) {
        T(
            I18nHelper.getStr(R.string.code_68a8245c),
            12f,
            C6,
            Modifier.padding(25.dp)
        )

        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 0.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // No key is given, so cells are tracked by position.
            itemsIndexed(list) { _, item ->
                VipPlayedGameCard(context, item)
            }
        }

        Box(
            modifier = Modifier
                .padding(24.dp)
                .width(240.dp)
                .height(48.dp)
                .background(CMain, shape = RCS)
                .click { vm.vipPlayedGame.value = false },
            contentAlignment = Alignment.Center
        ) {
            T(I18nHelper.getStr(R.string.code_68a8245d), 14f, white)
        }
    }
}
