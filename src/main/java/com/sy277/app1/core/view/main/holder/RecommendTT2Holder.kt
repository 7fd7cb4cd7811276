package com.sy277.app1.core.view.main.holder

import android.content.Context
import com.sy277.app1.model.main.recommend.CP2
import com.sy277.app2.jp.home.BaseCPCard

/** A plaque picture that jumps where it points. */
class RecommendTT2Holder(c: Context) : ComposeItemHolder<CP2>(c, { BaseCPCard(it.data) })
