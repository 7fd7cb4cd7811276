/*
 * Two Compose widgets for game listings. ThirdGameItem builds a full-width row 66dp high with
 * ConstraintLayout: an icon on the left, a bold name, a second orange name with the genre beside
 * it, and a one-line summary. Tapping anywhere on the row passes the game's download URL to
 * ComposeNewGameActivity.goBrowser. DiscountTag draws a small gradient badge holding a discount
 * label. The two share no state.
 */
package com.sy277.v26.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v26.compose.ComposeNewGameActivity

@Composable
fun ThirdGameItem(
    vo: GameInfoVo,
    modifier: Modifier = Modifier,
) {
    val c2 = colorResource(id = R.color.c2)
    val current = LocalContext.current
    // The click modifier wraps the caller's modifier, so the whole row is the touch target, not
    // just the icon.
    val clickModifier = modifier.fillMaxWidth().height(66.dp).click {
        ComposeNewGameActivity.goBrowser(vo.gameDownloadUrl)
    }

    ConstraintLayout(
        modifier = clickModifier
    ) {
        // Each of the five refs anchors one child below.
        val (icon, title, title2, titleRef2, descRef) = createRefs()
        NetImage(
            vo.gameicon,
            Modifier.size(66.dp).constrainAs(icon) {
                top.linkTo(parent.top, margin = 10.dp)
                start.linkTo(parent.start, margin = 10.dp)
                bottom.linkTo(parent.bottom, margin = 10.dp)
            })
        Text(
            vo.gamename_a ?: "", Modifier.constrainAs(title) {
                top.linkTo(icon.top, margin = 2.dp)
                start.linkTo(icon.end, margin = 7.dp)
            }, color = c2, fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 16.sp, maxLines = 1
        )
        Text(
            vo.gamename_b ?: "", Modifier.constrainAs(title2) {
                // Both title2 and the genre text are centred on the icon. The genre starts 5dp
                // after title2 ends, so it moves right as the second name gets longer.
                centerVerticallyTo(icon)
                start.linkTo(title.start)
            }, color = Color(0xFFFF9100), fontSize = 12.sp, lineHeight = 12.sp, maxLines = 1
        )
        Text(
            vo.genreStr ?: "", Modifier.constrainAs(titleRef2) {
                centerVerticallyTo(icon)
                start.linkTo(title2.end, margin = 5.dp)
            }, color = colorResource(id = R.color.c80), fontSize = 11.sp, lineHeight = 11.sp, maxLines = 1
        )
        Text(
            vo.game_summary ?: "", Modifier.constrainAs(descRef) {
                bottom.linkTo(icon.bottom, margin = 2.dp)
                end.linkTo(parent.end, margin = 10.dp)
                start.linkTo(title.start)
                // fillToConstraints makes the summary span from the title's start to 10dp before
                // the parent's end. maxLines = 1 then cuts off text within that width.
                width = Dimension.fillToConstraints
            }, color = colorResource(id = R.color.c80), fontSize = 11.sp, lineHeight = 11.sp, maxLines = 1
        )

    }
}

@Composable
fun DiscountTag(string: String) {
    Box(
        modifier = Modifier
            .width(44.dp)
            .height(20.dp)
            .background(
                brush = Brush.linearGradient(
                    listOf(Color(0xFFFF9448), Color(0xFFFF5555)),
                    start = Offset.Zero, end = Offset(0f, Float.POSITIVE_INFINITY)
                ), shape = RoundedCornerShape(4.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // Every "zk_" is removed and "折" is added, so "zk_8.5" becomes "8.5折".
        T5(string.replace("zk_", "") + "折", 10.5f, white)
    }
}
