package com.sy277.app1.core.view.main.holder

import android.content.Context
import com.sy277.app1.model.main.recommend.CP5
import com.sy277.app2.jp.home.BaseCPCard

/** A plaque picture (tp_type 5) that jumps where it points. */
class RecommendTTHolder(c: Context) : ComposeItemHolder<CP5>(c, { BaseCPCard(it.data) })
