package com.sy277.app1.core.view.main.holder

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app1.model.main.recommend.BottomVo

/** The space after the last page of a list. */
class BottomItemHolder(c: Context) : ComposeItemHolder<BottomVo>(c, { Spacer(Modifier.height(30.dp)) })
