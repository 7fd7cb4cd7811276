/*
 * A list row holder that binds its view once to BaseStringItemBinding, giving typed access to the
 * row's views.
 */
package com.sy277.app.core.ui.holder

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.databinding.BaseStringItemBinding

/** A row of base_string_item: one text. */
class BaseStringHolder(val v: View) : BaseViewHolder(v) {
    val vb: BaseStringItemBinding = BaseStringItemBinding.bind(v)
}
