package com.sy277.app2.jp.pages.flk

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.jp.c3
import com.sy277.jp.cMain
import com.sy277.jp.ext.click

// Title bar with a back button, a centred title and a purchase-record link.
@Composable
fun TitleBar() {
    // LocalActivity is null when no activity hosts this; falling back to LocalContext keeps
    // mContext non-null.
    val mContext = LocalActivity.current ?: LocalContext.current
    Box(
        Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ResImage(
            res = R.mipmap.r_back,
            modifier = Modifier
                .size(48.dp)
                .click {
                    // Only a JPActivity host is closed; under any other context the back tap does
                    // nothing.
                    if (mContext is JPActivity) mContext.finish()
                }
                .padding(13.dp)
        )
        T6(
            text = stringResource(R.string.flk),
            fontSizeSP = 18f,
            color = c3,
            modifier = Modifier.align(Alignment.Center)
        )

        // The 12dp end padding comes before click, so that margin is not tappable.
        Box(
            modifier = Modifier
                .padding(end = 12.dp)
                .click {
                    JPActivity.jump(2, mContext, true)
                }
                .height(48.dp)
                .align(Alignment.CenterEnd),
            contentAlignment = Alignment.Center
        ) {
            T(
                text = stringResource(R.string.goumaijilu),
                fontSizeSP = 12f,
                color = cMain
            )
        }
    }
}
