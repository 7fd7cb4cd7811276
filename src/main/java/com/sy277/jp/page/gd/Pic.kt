/*
 * Builds three stateless Compose pieces for a detail screen: a sideways strip of network pictures,
 * an embedded video player, and a two-way toggle between video and pictures. The caller owns the
 * selected tab and any opened picture, and learns of taps only through the callbacks. GDResTab
 * highlights the half chosen by isLeft and makes only the other half clickable, so the caller must
 * flip its state for the toggle to change on screen. GDVideo builds its player view once, through
 * the AndroidView factory.
 */
package com.sy277.jp.page.gd

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.sy277.app.R
import com.sy277.app1.view.U2StandardPlayer
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS7
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun GDImage(pics: List<String>, onImageClick: (Int) -> Unit) {
    // The strip has a fixed height of 189dp, which every picture fills.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(189.dp)
    ) {
        // leading gap before the first picture
        item {
            Spacer(modifier = Modifier.size(12.dp))
        }
        // The index passed to onImageClick is the position in pics. An empty list shows only the
        // leading spacer.
        items(pics.size) {
            // With fillMaxHeight and ContentScale.FillHeight, each picture is 189dp tall.
            // wrapContentWidth lets its width follow the picture's own proportions.
            NetImage(
                url = pics[it],
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .clip(RCS7)
                    .click { onImageClick(it) },
                contentScale = ContentScale.FillHeight
            )
            // A spacer after every picture gives 12dp gaps, plus a 12dp margin after the last one
            // to match the leading gap.
            Spacer(modifier = Modifier.size(12.dp))
        }
    }
}

@Composable
fun GDVideo(url: String, pic: String) {
    // Padding is applied before fillMaxWidth, so the player is the parent width minus 24dp. Its
    // height is that width divided by 1.7777778, so a 336dp width gives a height of about 189dp.
    AndroidView(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .aspectRatio(1.7777778f),
        factory = { ctx ->
            U2StandardPlayer(ctx).apply {
                // The outline reads view.width and view.height each time it is requested, so the
                // rounded shape follows the current layout size. The radius 12f is in raw pixels,
                // not dp.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, 12f)
                    }
                }
                // Without this, the outline would only shape the shadow and the player's content
                // would draw over the rounded corners.
                clipToOutline = true
                // The player fills the box that Compose sizes.
                this.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // setUp runs once, when the view is created, with the url and pic passed on the
                // first composition.
                setUp(url, pic)
            }
        }
    )
}

@Composable
fun GDResTab(isLeft: Boolean, onTab: (isLeft: Boolean) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp),
        contentAlignment = Alignment.Center,
    ) {
        // After 2dp padding, the 102 by 22dp pill leaves 98 by 18dp inside. Each weighted half is
        // therefore 49dp wide, and the 13dp inner radius sits inside the 14dp outer one.
        Row(
            modifier = Modifier
                .width(102.dp)
                .height(22.dp)
                .background(Color(0xFFB9B9B9).copy(alpha = 0.35f), RoundedCornerShape(14.dp))
                .padding(2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The selected half gets the dark background and no click handler, so tapping it does
            // nothing.
            if (isLeft) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(Color(0xFF504F4B), RoundedCornerShape(13.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    T(
                        text = I18nHelper.getStr(R.string.detail_res_video),
                        textSize = 10f,
                        color = white,
                    )
                }
                // Tapping the unselected picture half reports false.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .click { onTab.invoke(false) },
                    contentAlignment = Alignment.Center,
                ) {
                    T(
                        text = I18nHelper.getStr(R.string.detail_res_picture),
                        textSize = 10f,
                        color = white,
                    )
                }
            } else {
                // Tapping the unselected video half reports true, mirroring the branch above.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .click { onTab.invoke(true) },
                    contentAlignment = Alignment.Center,
                ) {
                    T(
                        text = I18nHelper.getStr(R.string.detail_res_video),
                        textSize = 10f,
                        color = white,
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(Color(0xFF504F4B), RoundedCornerShape(13.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    T(
                        text = I18nHelper.getStr(R.string.detail_res_picture),
                        textSize = 10f,
                        color = white,
                    )
                }
            }
        }
    }
}
