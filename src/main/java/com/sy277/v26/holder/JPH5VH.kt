/*
 * Holds a list item's view and its ItemJpH5Binding, which is null when no view is given.
 */
package com.sy277.v26.holder

import android.view.View
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.databinding.ItemJpH5Binding

class JPH5VH(view: View?) : AbsHolder(view) {
    val vb: ItemJpH5Binding? = view?.let { ItemJpH5Binding.bind(it) }
}
