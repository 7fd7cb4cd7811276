/*
 * Binds an AppJumpInfoBean to a Compose item. It shows the bean's picture scaled to the full
 * width, and a tap hands that same bean to AppJumpAction, built on the hosting activity.
 */
package com.sy277.app.core.view.main.holder

import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.sy277.app.core.AppJumpAction
import com.sy277.app.core.data.model.jump.AppJumpInfoBean
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.jp.ext.click

/** An ad banner: its picture; a tap makes its jump. */
class AdBannerItemHolder(c: Context) : ComposeItemHolder<AppJumpInfoBean>(c, { vo ->
    val activity = LocalActivity.current
    /**
     * LocalActivity.current is nullable, so when the composition has no activity the tap does
     * nothing.
     */
    NetImage(
        vo.pic,
        Modifier.fillMaxWidth().padding(horizontal = 11.5.dp, vertical = 6.dp).click { activity?.let { AppJumpAction(it).jumpAction(vo) } },
        10,
        ContentScale.FillWidth
    )
})
