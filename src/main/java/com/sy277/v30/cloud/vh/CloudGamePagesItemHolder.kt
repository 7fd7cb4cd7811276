package com.sy277.v30.cloud.vh

import android.content.Context
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app2.jp.home.YXVoSection

/** A row of cloud games (new or popular) under its section title. */
class CloudGamePagesItemHolder(c: Context) : ComposeItemHolder<YXVo>(c, { YXVoSection(it) })
