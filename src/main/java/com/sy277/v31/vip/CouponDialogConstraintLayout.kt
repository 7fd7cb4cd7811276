/*
 * Builds the coupon dialog inside a ConstraintLayout scope supplied by the caller: a coupon image,
 * a close icon above the image's top end, and an invisible tap area over the image. Both click
 * actions get the same VipVM. The image's reference is created before anything else because the
 * close and tap constraint objects are built from it.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.sy277.app.R
import com.sy277.jp.ext.click

/** ===== 代金券对话框：ConstraintLayout 内容块 ===== */
@Composable
fun CouponDialogConstraintLayout(
    scope: ConstraintLayoutScope,
    vm: VipVM
) {
    scope.apply {
        val (begin, end) = createRefs()

        Image(
            painter = painterResource(R.mipmap.vip_coupon_ok),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .padding(25.dp)
                .fillMaxWidth()
                .constrainAs(begin) {
                    // fillToConstraints stretches the width between the parent edges set by
                    // centerHorizontallyTo, and FillWidth then scales the height to match that
                    // width.
                    width = Dimension.fillToConstraints
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top)
                }
        )

        Image(
            painter = painterResource(R.mipmap.vip_close),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(end, CloseButtonConstraints(begin))
                .click(
                    CouponCloseAction(vm)
                )
                .size(48.dp)
                .padding(12.dp)
        )

        Box(
            modifier = Modifier
                .constrainAs(scope.createRef(), CouponBoxConstraints(begin))
                .width(192.dp)
                .height(50.dp)
                .click(
                    CouponBuyAction(vm)
                )
        )
    }
}
