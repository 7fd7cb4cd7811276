package com.sy277.app.core.view.main.holder

import android.content.Context
import com.sy277.app.R
import com.sy277.app.core.data.model.mainpage.H5PlayedVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.model.main.recommend.YXVo
import com.sy277.app2.jp.home.YXVoSection
import com.sy277.app2.utils.I18nHelper

/** The H5 games the user played, in a row. */
class GameH5PlayedItemHolder(c: Context) :
    ComposeItemHolder<H5PlayedVo>(c, { YXVoSection(YXVo(0, I18nHelper.getStr(R.string.hc_h5_played), it.list, null)) })
