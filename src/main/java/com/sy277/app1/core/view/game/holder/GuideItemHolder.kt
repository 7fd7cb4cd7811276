/*
 * Binds one guide article row: title, subtitle, author, a rounded cover with placeholder and
 * radius 5, and the publish time split into a day field and a year-and-month field.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemGuideInfoBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.convertNumber2Hans
import com.sy277.app1.model.game.GameGuideItemVo
import com.sy277.app1.parseTime

class GuideItemHolder(c: Context) :
    AbsItemHolder<GameGuideItemVo, GuideItemHolder.ViewHolder>(c) {
    override fun onBindViewHolder(holder: ViewHolder, item: GameGuideItemVo) {
        holder.b?.run {
            // Null text fields are shown as empty text, so a reused row does not keep old values.
            tvName.text = item.title ?: ""
            tvInfo.text = item.title2 ?: ""
            tvAuthor.text = item.xiaobian ?: ""
            GlideUtils.loadRoundImage(mContext, item.pic, iv, R.mipmap.img_placeholder_v_1, 5)
            // fabutime is in seconds. The 1000L literal keeps the product a Long in milliseconds
            // before it is formatted as a two-digit day.
            tvDate.text = (item.fabutime * 1000L).parseTime("dd")
            // The pattern places the year and the unpadded month on two lines. The whole string
            // then passes through convertNumber2Hans before it is shown.
            tvYM.text = (item.fabutime * 1000L).parseTime("yyyy\nM").convertNumber2Hans()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_guide_info
    }

    override fun createViewHolder(v: View?): ViewHolder {
        return ViewHolder(v)
    }

    class ViewHolder(v: View?) : AbsHolder(v) {
        val b: ItemGuideInfoBinding? = v?.let { ItemGuideInfoBinding.bind(it) }
    }
}
