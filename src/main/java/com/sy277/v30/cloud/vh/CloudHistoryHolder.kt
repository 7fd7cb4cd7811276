package com.sy277.v30.cloud.vh

import android.content.Context
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.model.main.recommend.CloudGameHistoryVo
import com.sy277.app2.jp.home.CloudHistoryRow

/** The cloud games this user played recently, newest first. */
class CloudHistoryHolder(c: Context) : ComposeItemHolder<CloudGameHistoryVo>(c, { CloudHistoryRow(it) })
