package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.cff4f5b
import com.sy277.jp.cfff7f6

// Falls back to the default login icon when no user icon is given.
@Composable
fun MarqueeItem(icon: String, text: String) {
    Row(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .fillMaxHeight()
            .wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A blank icon, whether empty or only whitespace, also uses the fallback.
        if (icon.isBlank()) {
            Image(
                painterResource(id = R.mipmap.ic_user_login),
                null,
                modifier = Modifier
                    .size(17.dp)
                    .clip(CircleShape)
            )
        } else {
            NetImage(
                icon, modifier = Modifier
                    .size(17.dp)
                    .clip(CircleShape),
            )
        }
        Spacer(modifier = Modifier.size(1.5.dp))
        T(
            text = text,
            textSize = 12.5f,
            color = cff4f5b,
        )
    }
}

// Scrolls the reward notices endlessly in a single row.
@Composable
fun MarqueeRow(modifier: Modifier, notice: List<SwRewardLogItem>) {
    // Immediately starts scrolling without waiting for focus, and Int.MAX_VALUE iterations keeps
    // it looping for as long as the screen is shown, moving at 60 dp per second.
    Row(
        modifier = modifier
            .background(cfff7f6)
            .fillMaxWidth()
            .height(33.5.dp)
            .basicMarquee(
                animationMode = MarqueeAnimationMode.Immediately,
                iterations = Int.MAX_VALUE,
                velocity = 60.dp,
            ), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty list still draws the full-width 33.5 dp strip, just with nothing scrolling in
        // it.
        notice.forEach { item ->
            val icon = item.userIcon
            // The format string takes the masked user name first and the amount second, so the
            // argument order must match it.
            val text = I18nHelper.getStr1(
                R.string.wjylqflbjl,
                item.hideUserName,
                item.value.toPlainString()
            )
            MarqueeItem(icon, text)
        }
    }
}
