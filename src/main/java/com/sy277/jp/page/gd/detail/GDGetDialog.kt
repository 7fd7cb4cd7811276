/*
 * Shows a claim-success dialog that cannot be cancelled. It has a top banner, a white panel with
 * rounded bottom corners, an optional coupon summary, one card per gift code with a copy button,
 * and a closing button. showGDGetDialog builds a ComposeDialog host, puts GDGetDialogContent into
 * a ComposeView and shows it. The content is given a callback that dismisses that same host, so
 * the host must exist before the content lambda captures it. The composable keeps no state of its
 * own; everything it draws comes from its three parameters.
 */
package com.sy277.jp.page.gd.detail

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.jp.compounent.T8
import com.sy277.app2.jp.pages.game.ComposeDialog
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.cff4f5b
import com.sy277.jp.RCS22
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * 领取成功弹窗
 * 顶部头图 dlg_648_bg_top + 白色内容区（底部圆角）
 * 内容区：间隔 + 优惠券信息 + 各礼包码卡片（礼包名/卡密 + 复制按钮）+ 我知道啦
 */
fun showGDGetDialog(activity: Activity, coupon: Int, cards: List<String>) {
    // The width is 290 pt converted to pixels. The height wraps its content, so the dialog grows
    // with every extra code card.
    val host = ComposeDialog(activity, AdaptScreenUtils.pt2Px(290f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    // Together with the next line, this turns off closing by the back key and by tapping outside.
    // The only close path shown is the button that calls onDismiss.
    host.setCancelable(false)
    host.setCanceledOnTouchOutside(false)
    // The onDismiss lambda closes over host, so pressing the button dismisses the exact dialog
    // that is showing this view.
    val contentView = ComposeView(activity).apply {
        setContent {
            GDGetDialogContent(
                coupon = coupon,
                cards = cards,
                onDismiss = { host.dismiss() },
            )
        }
    }
    host.show(contentView)
}

/**
 * A coupon of zero or less hides the coupon block, and an empty cards list draws no cards. In that
 * case only the banner, the spacer and the button remain.
 */
@Composable
fun GDGetDialogContent(coupon: Int, cards: List<String>, onDismiss: () -> Unit) {
    Column(
        modifier = Modifier
            .width(290.dp)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 1. 顶部头图（占满宽度）
        Image(
            painter = painterResource(R.mipmap.dlg_648_bg_top),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillWidth,
        )
        // 2. 白色内容区（底部圆角）
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.White, RoundedCornerShape(
                    topStart = 0.dp, topEnd = 0.dp,
                    bottomStart = 16.dp, bottomEnd = 16.dp,
                )),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Space(4)
            // 2a. 优惠券信息（仅有优惠券时显示）
            if (coupon > 0) {
                // The background image is declared first, so the texts declared after it are drawn
                // on top. FillBounds stretches the image to the full row, which is 54dp high.
                ConstraintLayout(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .height(54.dp),
                ) {
                    // The total-coupons text takes an inline createRef() instead, because no other
                    // element links to it.
                    val (yuanT, numT648, info648) = createRefs()
                    // A packed chain keeps the 648 amount and the line under it together as one
                    // block, centred vertically in the row.
                    createVerticalChain(numT648, info648, chainStyle = ChainStyle.Packed)
                    // The guidelines are fractions of the row width. With the 290dp column minus
                    // 12dp padding on each side, the row is 266dp wide. That places totalMid at
                    // about 106.9dp and yuanEnd at about 53.5dp.
                    val totalMid   = createGuidelineFromStart(0.402f)
                    val yuanEnd    = createGuidelineFromStart(0.201f)
                    Image(
                        painter = painterResource(R.mipmap.dlg_648_bg_coupon),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        contentScale = ContentScale.FillBounds,
                    )
                    // getStr1 puts the coupon count into the format string. The text is centred
                    // vertically and starts at totalMid.
                    T6(
                        str = I18nHelper.getStr1(R.string.hc_fmt_total_coupons, coupon),
                        fontSp = 15.5f, color = c3,
                        modifier = Modifier.constrainAs(createRef()) {
                            top.linkTo(parent.top); bottom.linkTo(parent.bottom)
                            start.linkTo(totalMid)
                        },
                    )
                    // The currency sign sits between the row top and the bottom of the 648 text,
                    // starting at yuanEnd.
                    T8(
                        str = "¥", fontSp = 11.5f, color = cff4f5b,
                        modifier = Modifier.constrainAs(yuanT) {
                            top.linkTo(parent.top)
                            start.linkTo(yuanEnd)
                            bottom.linkTo(numT648.bottom)
                        },
                    )
                    T8(
                        str = "648", fontSp = 20f, color = cff4f5b,
                        modifier = Modifier.constrainAs(numT648) {
                            // This starts at yuanT.end, so the sign and the number read as one
                            // amount. Its bottom is linked to info648 to form the chain.
                            top.linkTo(parent.top); bottom.linkTo(info648.top)
                            start.linkTo(yuanT.end)
                        },
                    )
                    T(
                        str = I18nHelper.getStr(R.string.hc_648_min), fontSp = 10.5f, color = c3,
                        modifier = Modifier.constrainAs(info648) {
                            // This shares the totalMid start with the total-coupons text, so the
                            // two line up on the same left edge.
                            top.linkTo(numT648.bottom); bottom.linkTo(parent.bottom)
                            start.linkTo(totalMid)
                        },
                    )
                }
            }
            // 2b. 各礼包码卡片（浅黄底，10 圆角，58 高）
            cards.forEach { code ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .height(58.dp)
                        .background(Color(0xFFFFF9E9), RoundedCornerShape(10.dp)),
                ) {
                    // Each card gets its own ConstraintLayout, so these four refs are created
                    // fresh for each code and never clash across iterations.
                    val (giftIcon, giftNameRef, cardNoRef, copyBtn) = createRefs()
                    Image(
                        painter = painterResource(R.mipmap.dlg_648_card),
                        contentDescription = null,
                        modifier = Modifier
                            .height(35.dp).constrainAs(giftIcon) {
                                top.linkTo(parent.top); bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                            },
                    )
                    // The gift name and the code label are chained into one packed block. The
                    // block is centred vertically, and both lines start at the icon's end.
                    createVerticalChain(giftNameRef, cardNoRef, chainStyle = ChainStyle.Packed)
                    T5(
                        str = I18nHelper.getStr(R.string.hc_648_gift), fontSp = 14.5f, color = c3,
                        modifier = Modifier.constrainAs(giftNameRef) {
                            top.linkTo(parent.top); bottom.linkTo(cardNoRef.top)
                            start.linkTo(giftIcon.end)
                        },
                    )
                    T(
                        str = I18nHelper.getStr1(R.string.hc_fmt_gift_code, code), fontSp = 10.5f, color = c6,
                        modifier = Modifier.constrainAs(cardNoRef) {
                            top.linkTo(giftNameRef.bottom); bottom.linkTo(parent.bottom)
                            start.linkTo(giftIcon.end)
                        },
                    )
                    Box(
                        modifier = Modifier
                            .width(56.dp)
                            .height(28.dp)
                            .constrainAs(copyBtn) {
                                top.linkTo(parent.top); bottom.linkTo(parent.bottom)
                                end.linkTo(parent.end, margin = 10.dp)
                            }
                            .background(cff4f5b, RCS22)
                            .click {
                                // Each card's click lambda captures its own code, so pressing copy
                                // on a card copies only that card's code.
                                ClipboardUtils.copyText(code)
                            },
                        contentAlignment = Alignment.Center,
                    ) { T6(str = I18nHelper.getStr(R.string.hc_copy), fontSp = 11.5f, color = white) }
                }
            }
            // 2c. 我知道啦按钮（上下留白 18dp）
            Box(
                modifier = Modifier
                    .padding(horizontal = 40.dp, vertical = 18.dp)
                    .fillMaxWidth()
                    .height(41.dp)
                    .background(cff4f5b, RCS22)
                    .click { onDismiss() },
                contentAlignment = Alignment.Center,
            ) { T6(str = I18nHelper.getStr(R.string.hc_i_know), fontSp = 15.5f, color = white) }
        }
    }
}
