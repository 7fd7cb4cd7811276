/*
 * Binds the header of a game detail page: icon, name, a coloured tag line, an optional discount
 * badge, the size and a button that opens the description. The tag line is a
 * SpannableStringBuilder with a red prefix followed by the genre in grey, and index marks where
 * the red part ends and the grey part begins. A gt of 3 or 9 changes both the prefix and whether a
 * size is shown. Discount and description details open in DetailDiscountDialog and
 * DetailGameInfoDialog from click listeners set during the bind.
 */
package com.sy277.app1.view.detail

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.DetailHolderBaseBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.model.game.DetailBaseVo
import com.sy277.app1.view.dialog.DetailDiscountDialog
import com.sy277.app1.view.dialog.DetailGameInfoDialog
import com.sy277.app2.utils.I18nHelper

class DetailBaseHolder(context: Context?) : AbsItemHolder<DetailBaseVo, DetailBaseHolder.ViewHolder>(context) {

    override fun onBindViewHolder(holder: ViewHolder, item: DetailBaseVo) {
        holder.vb?.let { vb ->
            GlideUtils.loadRoundImage(
                mContext, item.icon, vb.iv
            )

            vb.tvName1.text = item.name1

            val str2Color = ForegroundColorSpan(Color.parseColor("#666666"))
            val str2ColorRed = ForegroundColorSpan(Color.parseColor("#DC2C22"))
            // 开始拼接字符串
            val builder = SpannableStringBuilder()
            vb.tvName2.visibility = View.VISIBLE

            // index stays 0 when nothing red is added, so the grey span then covers the genre from
            // the start.
            var index = 0
            if (item.name2.isEmpty()) {
                when (item.gt) {
                    3, 9 -> {
                        val str = I18nHelper.getStr(R.string.code_68a8220f)
                        builder.append(str)
                        index = str.length
                        builder.setSpan(str2ColorRed, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    else -> {
                    }
                }
            } else {
                // The two trailing spaces fall inside the red span and separate it from the genre:
                // name2 "Hot" gives "Hot  ", red over 0..5, and genre "RPG" is grey over 5..8.
                val str1 = "${item.name2}  "
                index = str1.length
                builder.append(str1)
                builder.setSpan(str2ColorRed, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            builder.append(item.genre)
            builder.setSpan(str2Color, index, index + item.genre.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            vb.tvName2.text = builder
            // Selected and focused state is what a TextView needs to scroll its text when the
            // layout gives it marquee ellipsizing.
            vb.tvName2.isSelected = true
            vb.tvName2.requestFocus()

            // An empty discount hides the badge, its tappable view and both labels beside it. A
            // non-empty discount shows all four again, which matters when a view is reused.
            if (item.discount.isEmpty()) {
                vb.tvDiscount.visibility = View.GONE
                vb.v.visibility = View.GONE
                vb.tvZhe.visibility = View.GONE
                vb.tvZhe1.visibility = View.GONE
            } else {
                vb.v.setOnClickListener {
                    val dialog = DetailDiscountDialog()
                    dialog.show(mContext, item.discountInfo)
                }
                vb.tvDiscount.text = item.discount
                vb.tvDiscount.visibility = View.VISIBLE
                vb.v.visibility = View.VISIBLE
                vb.tvZhe.visibility = View.VISIBLE
                vb.tvZhe1.visibility = View.VISIBLE
            }

            when (item.gt) {
                3, 9 -> {
                    vb.tvSize.text = ""
                }
                else -> {
                    vb.tvSize.text = "${item.size}  "
                }
            }

            vb.tvShowDetail.setOnClickListener {
                val dialog = DetailGameInfoDialog()
                dialog.show(mContext, item.description)
            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_base
    }

    override fun createViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val vb = view?.let { DetailHolderBaseBinding.bind(it) }
    }
}
