package com.sy277.v21.ui.holder

import androidx.viewbinding.ViewBinding
import com.sy277.app.base.holder.AbsHolder

/**
 * A row holder that keeps the row's view binding.
 */
open class BindingHolder<VB : ViewBinding>(val vb: VB) : AbsHolder(vb.root)
