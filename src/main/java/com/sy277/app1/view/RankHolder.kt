package com.sy277.app1.view

import android.content.Context
import com.sy277.app.core.view.main.holder.GameNormalItemHolder

/** A game row of the rankings lists (ChildRankFragment). */
class RankHolder(context: Context) : GameNormalItemHolder(context)
