/*
 * Draws a one-line chat strip: an icon, a ticker of chat messages, and a tappable join label that
 * calls onJoinChat. The ticker reads the caller's SnapshotStateList, so when the caller adds or
 * removes messages, the strip recomposes. The strip renders whatever the list holds and never
 * changes it.
 */
package com.sy277.jp.page.gd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.model.kt.ChatMessage
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.cf7f9fa
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v26.widget.VerticalScrollingBox

@Composable
fun GDChat(list: SnapshotStateList<ChatMessage>, onJoinChat: () -> Unit) {
    // Modifier order sets the layout. The white background covers the full width, including the
    // 12dp side padding and 13dp bottom padding. The rounded light background is drawn only inside
    // that padding, and the 35dp height applies to that rounded pill. The last padding insets the
    // content 13dp and 11.5dp inside the pill.
    Row(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp)
            .background(cf7f9fa, RCS10)
            .height(35.dp)
            .padding(start = 13.dp, end = 11.5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.mipmap.gd_chat),
            contentDescription = null,
            modifier = Modifier
                .height(22.dp),
            contentScale = ContentScale.FillHeight
        )

        // weight(1f) gives the ticker the width left after the icon and the join label are
        // measured. The join label therefore keeps its full width however long a message is.
        VerticalScrollingBox(
            list,
            {
                Row(
                    Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A blank fromAvatar drops both the avatar and its 4dp gap, so the text starts
                    // flush where the avatar would have been.
                    if (it.fromAvatar.isNotBlank()) {
                        NetImage(
                            it.fromAvatar, Modifier
                                .size(16.dp)
                                .clip(CircleShape),
                            0,
                            ContentScale.FillBounds,
                            R.mipmap.ic_user_login
                        )
                        Space(w = 4)
                    }
                    // Blank or whitespace-only content is replaced with the hc_more_in_group
                    // string through I18nHelper. singleLine keeps each item to one line inside the
                    // fixed-height strip.
                    T(
                        it.content.ifBlank { I18nHelper.getStr(R.string.hc_more_in_group) },
                        12.5f,
                        c6,
                        Modifier,
                        singleLine = true,
                    )
                }
            },
            Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(horizontal = 11.5.dp),
        )


        // The click area spans the pill's full height plus the 10dp start padding, so the tap
        // target is larger than the label text.
        Row(
            Modifier
                .wrapContentWidth()
                .fillMaxHeight()
                .padding(start = 10.dp)
                .click { onJoinChat() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            T(
                stringResource(R.string.jiaru), 12.5f, c9, Modifier
            )
            Space(w = 5)
            T(
                ">", 12.5f, c9
            )
        }

    }

}
