package com.sy277.v30.cloud.vh

import android.content.Context
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app2.jp.home.SectionTitle
import com.sy277.v30.cloud.model.CloudTitleVo

/** A section title of the cloud game list. */
class CloudTitleHolder(c: Context) : ComposeItemHolder<CloudTitleVo>(c, { SectionTitle(it.title) })
