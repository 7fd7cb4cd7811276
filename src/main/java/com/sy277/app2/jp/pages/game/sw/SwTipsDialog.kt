/*
 * Shows a fixed tips dialog in the centre of the screen, built with Compose. showDialog creates a
 * ComposeDialog and turns off cancelling by back press and by outside tap. It then fills a
 * ComposeView with a header row and seven 13sp paragraphs from string resources, and passes that
 * view to the dialog to show. The close icon in the header is the only way out; it calls dismiss
 * on the same dialog instance that its click lambda captures. Each call builds a new dialog, and
 * nothing is kept between calls.
 */
package com.sy277.app2.jp.pages.game.sw

import android.content.Context
import android.view.Gravity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.compounent.Tm
import com.sy277.app2.jp.pages.game.ComposeDialog
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.ext.click
import com.sy277.jp.rCS22
import com.sy277.jp.white


class SwTipsDialog(private val c: Context) {


    fun showDialog() {
        val composeDialog = ComposeDialog(c, -2, -2, Gravity.CENTER)
        // Both cancel paths are turned off, so removing the click handler on the close box would
        // leave the dialog open with no way to leave it.
        composeDialog.setCancelable(false)
        composeDialog.setCanceledOnTouchOutside(false)

        val pageContent = ComposeView(c)
        // The content is only declared here, and the same local composeDialog is captured for the
        // close handler below.
        pageContent.setContent {
            // The width is fixed at 300dp and the height follows the content. The 18dp horizontal
            // padding applies to every child, so the header and all paragraphs share the same side
            // inset, while the vertical padding is zero.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight()
                    .background(white, rCS22)
                    .padding(vertical = 0.dp, horizontal = 18.dp)
            ) {

                // The title and the close button overlap in this Box: the title is centred at the
                // top and the close icon sits at the top end, so a long title can run under the
                // icon.
                Box(
                    Modifier
                        .padding(top = 10.dp, bottom = 0.dp)
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    TB(
                        text = stringResource(id = R.string.wenxintishi),
                        fontSizeSp = 18.5f,
                        color = c3,
                        modifier = Modifier
                            .padding(top = 13.dp, bottom = 13.dp)
                            .align(Alignment.TopCenter)
                    )

                    // The whole 40dp box is the tap target. The image inside has 12dp padding on
                    // each side, so a 16dp icon is drawn (40 - 2 × 12) while the full 40dp area
                    // still responds to taps.
                    Box(Modifier
                        .align(Alignment.TopEnd)
                        .size(40.dp)
                        .click { composeDialog.dismiss() }) {
                        Image(
                            painter = painterResource(id = R.mipmap.dlg_close),
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)
                                .padding(12.dp),
                        )
                    }
                }

                // Seven paragraphs follow, all with the same size and colour. An 8.5dp spacer sits
                // after each of the first six, and the last one is followed by the larger bottom
                // gap.
                Tm(
                    text = stringResource(id = R.string.tygrwmgyhzncjyc),
                    fontSizeSp = 13f,
                    color = c6,
                )
                Spacer(modifier = Modifier.size(8.5.dp))
                Tm(
                    text = stringResource(id = R.string.hdjshyqwflq),
                    fontSizeSp = 13f,
                    color = c6,
                )
                Spacer(modifier = Modifier.size(8.5.dp))
                Tm(
                    text = stringResource(id = R.string.xxtbhzjxyxbtbsjwfhq),
                    fontSizeSp = 13f,
                    color = c6,
                )
                Spacer(modifier = Modifier.size(8.5.dp))
                Tm(
                    text = stringResource(id = R.string.tbhsjknhyysqnxddhsxym),
                    fontSizeSp = 13f,
                    color = c6,
                )
                Spacer(modifier = Modifier.size(8.5.dp))
                Tm(
                    text = stringResource(id = R.string.tygsjsbztjygyxzhdczcwflqjlwgczjbdjzh),
                    fontSizeSp = 13f,
                    color = c6,
                )
                Spacer(modifier = Modifier.size(8.5.dp))
                Tm(
                    text = stringResource(id = R.string.jzcyrhxsdzbsdyjfxyqqxjlbfjzh),
                    fontSizeSp = 13f,
                    color = c6,
                )
                Spacer(modifier = Modifier.size(8.5.dp))
                Tm(
                    text = stringResource(id = R.string.gmdxhwfcyswhd),
                    fontSizeSp = 13f,
                    color = c6,
                )

                // The column has no vertical padding, so this 30dp spacer is the only space below
                // the last paragraph.
                Spacer(modifier = Modifier.size(30.dp))

            }
        }

        // The view is passed to show only after all its content has been set.
        composeDialog.show(pageContent)
    }
}
