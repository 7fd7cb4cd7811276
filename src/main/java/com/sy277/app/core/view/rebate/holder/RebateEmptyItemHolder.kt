package com.sy277.app.core.view.rebate.holder

import android.content.Context
import com.sy277.app.core.data.model.rebate.RebateEmptyDataVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.jp.ext.EmptyItem

/** The empty row of the rebate list. */
class RebateEmptyItemHolder(c: Context) : ComposeItemHolder<RebateEmptyDataVo>(c, { EmptyItem() })
