package com.sy277.app1.core.view.main.holder

import android.content.Context
import com.sy277.app1.model.main.recommend.CPG
import com.sy277.app2.jp.home.BaseCPCard

/** A plaque picture that jumps where it points. */
class RecommendTTGHolder(c: Context) : ComposeItemHolder<CPG>(c, { BaseCPCard(it.data) })
