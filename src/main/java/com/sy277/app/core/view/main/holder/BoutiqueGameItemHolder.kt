package com.sy277.app.core.view.main.holder

import android.content.Context
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app2.jp.home.YXVoSection

/** A row of boutique games. */
class BoutiqueGameItemHolder(c: Context) :
    ComposeItemHolder<BoutiqueGameListVo>(c, { YXVoSection(YXVo(0, "", it.list.orEmpty(), null)) })
