/*
 * Binds payment-type entries into rows that show a title and, when available, an icon. Tapping a
 * row passes the entry's title and the row's position to the callback given to setChooseCallback.
 */
package com.sy277.app1.holder

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.core.data.model.pay.PayTypeChild
import com.sy277.app.databinding.DlgItemPaytypeBinding
import com.sy277.app.glide.GlideUtils

class BasePayTypeAdapter(layout: Int, data: List<PayTypeChild>) :
    BaseQuickAdapter<PayTypeChild, BaseViewHolder>(layout, data) {
    /**
     * This stays null until setChooseCallback is called, so taps before then do nothing.
     */
    private var cb: ((data: Pair<String, Int>) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, bean: PayTypeChild?) {
        if (bean == null) return
        DlgItemPaytypeBinding.bind(helper.itemView).apply {
            root.setOnClickListener {
                // The position is read when the click happens, so it matches the row's current
                // place. A missing title is sent as an empty string.
                cb?.invoke(
                    Pair(
                        bean.title ?: "",
                        helper.layoutPosition
                    )
                )
            }
            bean.img.also {
                // The icon is loaded with Glide only when img starts with "http". A null or other
                // value hides the icon.
                if (it?.startsWith("http") == true) {
                    iv.visibility = View.VISIBLE
                    GlideUtils.loadNormalImage(mContext, bean.img, iv)
                } else {
                    iv.visibility = View.GONE
                }
            }
            tv.text = bean.title
        }
    }

    fun setChooseCallback(func: (data: Pair<String, Int>) -> Unit) {
        this.cb = func
    }
}
