/*
 * Draws a rounded welfare panel in Jetpack Compose from a DetailFuliVo and two optional pairs, and
 * reports every tap through one callback that takes an integer code. GDWelfare decides which of
 * two parts to show, an upper row of 78dp and a lower strip of 30dp, and sets the panel height to
 * their sum. The upper row is built from GDFuliItem cells that split the row's width equally, with
 * a divider image before each cell after the first. VerticalDashedLine and DashedLine are separate
 * Canvas helpers that draw dashed lines.
 */
package com.sy277.jp.page.gd

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app1.model.game.DetailFuliVo
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.Cff4f5b
import com.sy277.jp.C1
import com.sy277.jp.C3
import com.sy277.jp.CC
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.black1
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * 福利
 */
@Composable
fun GDWelfare(
    pair: Pair<Boolean, Boolean>?,
    pair2: Pair<Int, Int>?,
    item: DetailFuliVo,
    cb: (type: Int) -> Unit
) {
    // The upper row is hidden only when all four sources are empty: pair is null, couponTotal and
    // cardSize are both the string "0", and pair2 is null. A non-null pair2 whose two values are
    // both 0 still turns the row on, even though no cell inside it then qualifies.
    val h1 = !(pair == null && item.couponTotal == "0" && item.cardSize == "0" && pair2 == null)
    // The lower strip is shown when at least one of its two links is enabled.
    val h2 = item.fuLiBiEnable || item.dot1Coupon
    // The height in dp is the sum of the visible parts. Both parts give 78 + 30 = 108, the row
    // alone gives 78, the strip alone gives 30, and neither gives 0.
    val  height = if (h1)
        if (h2)108 else 78
    else
        if (h2)30 else 0
    // With neither part visible, nothing is emitted at all, so the height of 0 is never applied.
    if (h1 ||h2)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = white)
            .padding(bottom = 13.dp)
            .padding(horizontal = 12.dp)
            .height(height.dp)
            .background(Color(0xFFFFF7F6),RCS10).clip(RCS10),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Cells are added left to right in a fixed order: the pair cell, the pair2.second cell,
        // the card cell, then one coupon cell.
        if (h1)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Passes icon 0, so this cell draws a button badge instead of a plain label.
            // pair.first chooses which of the two label strings the badge shows.
            pair?.let {
                val v: String = I18nHelper.getStr(
                    if (pair.first) R.string.lingqu
                    else R.string.yilingqu
                )
                // pair.second is passed as btnGray, so it switches the badge to the grey CC
                // background. A tap reports code 1.
                GDFuliItem(pair.second, 0,"¥648",v) {
                    cb(1)
                }
            }

            // The elvis operator binds tighter than >, so a null pair2 counts as 0 here and the
            // cell is skipped. A tap on this cell reports code 7.
            if (pair2?.second?:0 >0){
                Image(
                    painter = painterResource(id = R.mipmap.gd_flline),
                    contentDescription = null,
                    modifier = Modifier
                        .width(1.dp)
                        .height(54.dp)
                )
                val title:String =  I18nHelper.getStr(R.string.gaofanlihuodongy)
                GDFuliItem(false, R.mipmap.gd_fanli1,(pair2?.second?:0).toString(),title) { cb(7) }
            }

            // cardSize is compared as a string, so only the exact value "0" hides this cell. Its
            // tap code is 3.
            if (item.cardSize != "0") {
                Image(
                    painter = painterResource(id = R.mipmap.gd_flline),
                    contentDescription = null,
                    modifier = Modifier
                        .width(1.dp)
                        .height(54.dp)
                )
                val title:String =  I18nHelper.getStr(R.string.linglibaoy)
                GDFuliItem(false, R.mipmap.gd_card1, item.cardSize,title ) { cb(3) }
            }
            // A non-"0" couponTotal takes the coupon slot with code 2. Only when it is "0" can
            // pair2.first fill the same slot with code 6, so at most one coupon cell ever appears.
            if (item.couponTotal != "0") {
                Image(
                    painter = painterResource(id = R.mipmap.gd_flline),
                    contentDescription = null,
                    modifier = Modifier
                        .width(1.dp)
                        .height(54.dp)
                )
                val title:String =  I18nHelper.getStr(R.string.lingdaijinquany)
                GDFuliItem(
                    false,
                    R.mipmap.gd_djq1,
                    "¥" + item.couponTotal,
                    title
                ) { cb(2) }


            }else{
                // For example, couponTotal "0" and pair2 = (30, 0) show a single cell reading
                // "¥30". In that case the pair2.second cell is skipped because 0 is not greater
                // than 0.
                if ((pair2?.first?:0) > 0) {
                    Image(
                        painter = painterResource(id = R.mipmap.gd_flline),
                        contentDescription = null,
                        modifier = Modifier
                            .width(1.dp)
                            .height(54.dp)
                    )
                    val title:String =  I18nHelper.getStr(R.string.lingdaijinquany)
                    GDFuliItem(
                        false,
                        R.mipmap.gd_djq1,
                        "¥" + (pair2?.first?:0),
                        title
                    ) { cb(6) }


                }
            }
        }

        // The lower strip has a darker tint over the panel background. It always shows its leading
        // label, followed by each enabled link.
        if (h2)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(Color(0xFFFFEFED)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Space(12)
            T(I18nHelper.getStr(R.string.hex_68a81ec7),11.5f, black1)
            // Only this inner row is clickable, not the whole strip, and a tap reports code 4.
            if (item.fuLiBiEnable) Row(modifier = Modifier
                .wrapContentSize()
                .click { cb(4) },
                verticalAlignment = Alignment.CenterVertically) {
                Space(6)
                Image(
                    painterResource(R.mipmap.gd_flb1), null, Modifier.size(15.dp)
                )
                Space(2)
                T(I18nHelper.getStr(R.string.code_68a8218d),11.5f, Color(0xFFF16D49))
                T(">",11.5f, Color(0xFFF16D49))
            }

            // The same layout as the link above, with a different icon scaled by height only, and
            // a tap reports code 5.
            if (item.dot1Coupon) Row(modifier = Modifier
                .wrapContentSize()
                .click { cb(5) },
                verticalAlignment = Alignment.CenterVertically) {
                Space(6)
                Image(
                    painterResource(R.mipmap.gd_0d1z1), null, Modifier.height(16.dp)
                )
                Space(2)
                T(I18nHelper.getStr(R.string.code_68a8218b),11.5f, Color(0xFFF16D49))
                T(">",11.5f, Color(0xFFF16D49))
            }
        }
    }
}

/**
 * 垂直方向的虚线
 * @param modifier Modifier
 * @param color 线条颜色 默认为 Color.Gray
 * @param thickness 线条厚度/宽度 默认为 1.dp
 * @param dashLength 虚线长度 默认为 8.dp
 * @param gapLength 虚线间隔 默认为 4.dp
 */
@Composable
fun VerticalDashedLine(
    modifier: Modifier = Modifier,
    color: Color = Color.Gray, // 默认颜色
    thickness: Dp = 1.dp,  // 设置默认厚度为 1.dp
    dashLength: Dp = 8.dp,
    gapLength: Dp = 4.dp
) {

    // The stroke runs along x = 0 for the full canvas height. The dash array alternates drawn and
    // blank lengths, so the defaults of 8dp and 4dp repeat every 12dp.
    Canvas(modifier = modifier.width(thickness) // 设置虚线宽度
    ) {
        // 绘制垂直虚线
        drawLine(
            color = color,
            start = Offset(x = 0f, y = 0f),
            end = Offset(x = 0f, y = this.size.height), // 使用 Canvas 的尺寸
            strokeWidth = thickness.toPx(),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()), 0f)
        )
    }
}


/**
 * 水平方向的虚线
 */
@Composable
fun DashedLine(
    modifier: Modifier = Modifier,
    color: Color = Color(0xFFFEE8DB), // 默认颜色
    strokeWidth: Dp = 1.dp,      // 线条宽度
    dashLength: Dp = 8.dp,
    gapLength: Dp = 8.dp
) {

    // The dp values are converted to pixels once, using the current composition density, before
    // the draw lambda runs.
    val DashLengthPx = with(LocalDensity.current) { dashLength.toPx() }
    val GapLengthPx = with(LocalDensity.current) { gapLength.toPx() }
    val strokeWidthPx = with(LocalDensity.current) { strokeWidth.toPx() }
    Canvas(modifier = modifier
        .height(strokeWidth) // 设置虚线高度
) {
        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(DashLengthPx, GapLengthPx), 0f)
            // The canvas is exactly strokeWidth tall, so centring the line fills it. For example,
            // 1dp at density 2 gives a 2px canvas with yCenter 1, and the stroke covers pixels 0
            // to 2.
            val yCenter = size.height / 2 // 获取 Canvas 的中心 Y 坐标
            drawLine(
                color = color,
                start = Offset(x = 0f, y = yCenter), // 从左侧中间开始
                end = Offset(x = size.width, y = yCenter), // 到右侧中间结束
                strokeWidth = strokeWidthPx,
                pathEffect = pathEffect
            )
        }
    }

/**
 * One cell of the welfare row. As a RowScope extension with weight 1f, each cell takes an equal
 * share of the row's width. The icon argument acts only as a style switch and is never drawn.
 */
@Composable
fun RowScope.GDFuliItem(btnGray: Boolean, icon: Int, top: String, bottom: String, cb: () -> Unit) {
    // Whether icon is positive is passed together with cb to click on the whole column. With icon
    // 0, the badge below also has its own click handler for cb.
    val h = icon > 0
    Column(
        modifier = Modifier
            .click(h, cb)
            .weight(1f)
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The value text turns C1 for icon cells and Cff4f5b for badge cells. For example, "¥648"
        // from GDWelfare is drawn in Cff4f5b.
        TB(top, 15f, if (icon != 0) C1 else Cff4f5b,)
        Space(2)
        // Both branches use a 24dp height, so badge and label cells line up in the same row.
        if (icon != 0) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                T(bottom, 12.5f, C3)
            }
        } else {
            // The badge has a fixed width of 66dp, so long text in bottom has to fit that width.
            // btnGray swaps the red fill for CC.
            Box(modifier = Modifier
                .width(66.dp)
                .height(24.dp)
                .background(if (!btnGray) Color(0xFFF0205B) else CC, RCS)
                .click(cb),
                contentAlignment = Alignment.Center) {
                T(bottom, 11.5f, white)
            }
        }
    }
}
