package com.sy277.app.core.view.main.holder

import android.content.Context
import com.sy277.app.R
import com.sy277.app1.core.data.model.game.TitleVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app2.jp.home.SectionTitle
import com.sy277.app2.utils.I18nHelper

/** The title above the selected games of a home list. */
class HomeTitleHolder(c: Context) : ComposeItemHolder<TitleVo>(c, { SectionTitle(I18nHelper.getStr(R.string.hc_featured)) })
