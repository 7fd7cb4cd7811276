package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.RCS2
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.ce7
import com.sy277.jp.ce82d2d

/**
 * Rank row: a medal image for the first three places, a "TOP n" label otherwise.
 */
@Composable
fun TabItem3ChildItem2(index: Int, item: SwGameTaskItemRank) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .padding(horizontal = 11.5.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // index is zero-based. 0, 1 and 2 get medals, and any other value below 3, negatives
        // included, falls to the third medal.
        if (index < 3) {
            val drawableId = when (index) {
                0 -> R.mipmap.sw_rank_r1
                1 -> R.mipmap.sw_rank_r2
                else -> R.mipmap.sw_rank_r3
            }
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier
                    .width(31.dp)
                    .height(16.dp)
            )
        } else {
            // Same 31 by 16 size as the medal image, so the name in every row starts at the same x
            // position.
            Box(
                modifier = Modifier
                    .width(31.dp)
                    .height(16.dp)
                    .background(shape = RCS2, color = ce7),
                contentAlignment = Alignment.Center,
            ) {
                // Shown one-based, so index 3 reads "TOP4".
                T("TOP${index + 1}", 10f, c6)
            }
        }
        Spacer(modifier = Modifier.size(11.dp))
        T5(item.hideUserName, 13.5f, c3)
        // Takes all leftover width, pushing the reward label and amount to the row's right edge.
        Spacer(modifier = Modifier.weight(1f))
        T(stringResource(id = R.string.jiangli), 13.5f, c3)
        T("+" + item.userBonusMoney, 13.5f, ce82d2d)
    }
}
