/*
 * Shows strings as rows. Tapping a row passes its text (empty if null) and its current layout
 * position to the callback from setChooseCallback, and nothing happens if no callback is set.
 */
package com.sy277.app1.holder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.sy277.app.R
import com.sy277.app.core.ui.holder.BaseStringHolder

class BaseStringAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseStringHolder>(R.layout.base_string_item, data) {
    private var cb: ((info: Pair<String, Int>) -> Unit)? = null
    override fun convert(holder: BaseStringHolder, item: String?) {
        holder.vb.apply {
            tv.text = item ?: ""
            holder.v.setOnClickListener {
                cb?.invoke(Pair(item ?: "", holder.layoutPosition))
            }
        }
    }

    fun setChooseCallback(func: (info: Pair<String, Int>) -> Unit) {
        this.cb = func
    }
}
