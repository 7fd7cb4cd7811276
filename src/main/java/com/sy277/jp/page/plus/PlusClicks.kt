package com.sy277.jp.page.plus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS14
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.vm.PlusJPVM
import com.sy277.jp.white
import kotlinx.coroutines.channels.Channel

/** The extra daily coupon card: claims coupon type 1. */
internal fun vipClickA(vipLevel: Int, vm: PlusJPVM) = vipClick(vipLevel, vm, 1)

/** The regular daily coupon card: claims coupon type 2. */
internal fun vipClickB(vipLevel: Int, vm: PlusJPVM) = vipClick(vipLevel, vm, 2)

/** A Plus member claims the coupon; anyone else is told the coupons are for members. */
private fun vipClick(vipLevel: Int, vm: PlusJPVM, type: Int) {
    if (vipLevel > 0) {
        vm.getCoupon(type)
    } else {
        JPPlusActivity.activity?.let { PlusDialogHelper().showNonPlusCouponDialog(it) }
    }
}

/** The first pass marks both ends as set; each later pass signals the channel. */
internal fun ConstraintLayoutScope.constraintSideEffect(
    start: MutableState<Any?>,
    end: MutableState<Any?>,
    channel: Channel<Unit>,
) {
    if (start.value == null || end.value == null) {
        start.value = helpersHashCode
        end.value = start.value
    } else {
        channel.trySend(Unit)
    }
}

/** The Plus page's notes on how the daily coupons are claimed and used. */
@Composable
fun PlusTips() {
    Column(
        Modifier
            .padding(horizontal = 11.5.dp)
            .fillMaxWidth()
            .background(white, RCS14)
            .padding(11.5.dp)
    ) {
        Row(Modifier.height(30.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(
                painterResource(R.mipmap.plus_lead0), null,
                Modifier.padding(end = 6.5.dp).size(6.dp, 15.dp),
                contentScale = ContentScale.FillBounds
            )
            T(I18nHelper.getStr(R.string.plusvip), 16f, c3, Modifier, true)
        }
        T(I18nHelper.getStr(R.string.kkhzgmqxnmtzzlyzmddkqyxnczzjdk), 12f, c6, Modifier.padding(top = 6.dp))
        T(I18nHelper.getStr(R.string.tygsjsbztjygyxzhdczcwflqjlwgczjbdjzh), 12f, c6, Modifier.padding(top = 4.dp))
    }
}
