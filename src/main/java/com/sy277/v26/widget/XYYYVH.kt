/*
 * Holds a list item's view and its ItemXyyyBinding, which is null when no view is given.
 */
package com.sy277.v26.widget

import android.view.View
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.databinding.ItemXyyyBinding

class XYYYVH(view: View?) : AbsHolder(view) {
    val vb: ItemXyyyBinding? = view?.let { ItemXyyyBinding.bind(it) }
}
