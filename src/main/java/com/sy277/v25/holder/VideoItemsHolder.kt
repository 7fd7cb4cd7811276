package com.sy277.v25.holder

import android.content.Context
import com.sy277.app1.core.data.model.game.VideoItemVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app2.jp.home.VideoItemsRow

/** The games of a video plaque. */
class VideoItemsHolder(c: Context) : ComposeItemHolder<VideoItemVo>(c, { VideoItemsRow(it) })
