package com.sy277.app1.core.view.main.holder

import android.content.Context
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app2.jp.home.YXVoSection

/** A titled row of games. */
class RecommendGameItemHolder(c: Context) : ComposeItemHolder<YXVo>(c, { YXVoSection(it) })
