package com.sy277.app1.core.view.main.holder

import android.content.Context
import com.sy277.app1.model.main.recommend.CP1
import com.sy277.app2.jp.home.BaseCPCard

/** A plaque picture that jumps where it points. */
class RecommendTT1Holder(c: Context) : ComposeItemHolder<CP1>(c, { BaseCPCard(it.data) })
