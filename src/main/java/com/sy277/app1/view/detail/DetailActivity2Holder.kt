/*
 * Renders a card of tappable activity rows for a game detail page from a DetailActivityVo,
 * building each row in code rather than from layout XML. onBindViewHolder fills the bound
 * container vb.ll by calling createView for every NewslistBean in item.list. createView assembles
 * a white rounded row with a pin icon, a fixed localized heading, the item's longer title and a
 * gradient button. Tapping a row opens BrowserActivity on the item's url through the holder's
 * fragment. getLayoutResId and createViewHolder let AbsItemHolder inflate detail_holder_activity2
 * and wrap it in a ViewHolder, whose binding is null when the view is null.
 */
package com.sy277.app1.view.detail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.NewslistBean
import com.sy277.app.databinding.DetailHolderActivity2Binding
import com.sy277.app1.model.game.DetailActivityVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity

class DetailActivity2Holder(context: Context?) : AbsItemHolder<DetailActivityVo, DetailActivity2Holder.ViewHolder>(context) {

    override fun onBindViewHolder(holder: ViewHolder, item: DetailActivityVo) {
        holder.vb?.let { vb ->
            if (vb.ll.childCount != 0) return

            item.list.forEach {
                vb.ll.addView(createView(it))
            }
        }
    }

    private fun createView(vo: NewslistBean): View {
        val layoutItem = LinearLayout(mContext).apply {
            // Each row is a fixed 54pt high with 4pt above and below, so the card grows by 62pt
            // per entry before pt2px conversion.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pt2px(54f)).apply {
                setMargins(0, pt2px(4f), 0, pt2px(4f))
            }
            setPadding(pt2px(15f), 0, pt2px(15f), 0)

            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = pt2px(6f).toFloat()
            }

            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        layoutItem.addView(
            AppCompatImageView(mContext).apply {
                setImageResource(R.mipmap.detail_pin_top)
                layoutParams = LinearLayout.LayoutParams(pt2px(35f), pt2px(23f))
            }
        )

        // Zero width with weight 1 gives the text column all the space left between the icon and
        // the button, so long titles squeeze the column instead of pushing the button out.
        val llTextRef = LinearLayout(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                marginStart = pt2px(6f)
                marginEnd = pt2px(6f)
            }
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_VERTICAL
        }
        layoutItem.addView(llTextRef)

        val tvTitleRef = AppCompatTextView(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = I18nHelper.getStr(R.string.code_68a8220c)
            setTextColor(Color.parseColor("#333333"))
            paint.isFakeBoldText = true
            textSize = 13f
        }
        llTextRef.addView(tvTitleRef)

        llTextRef.addView(
            AppCompatTextView(mContext).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = pt2px(2f)
                }
                // show the longer of the two titles
                text = if (vo.title.length < vo.title2.length) vo.title2 else vo.title
                setTextColor(Color.parseColor("#666666"))
                textSize = 11f
            }
        )

        layoutItem.addView(
            AppCompatTextView(mContext).apply {
                layoutParams = LinearLayout.LayoutParams(pt2px(56f), pt2px(26f))
                text = I18nHelper.getStr(R.string.code_68a8220d)
                setTextColor(Color.WHITE)
                textSize = 13f
                gravity = Gravity.CENTER
                background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor("#6BCAFF"), Color.parseColor("#288DFF"))
                ).apply {
                    cornerRadius = pt2px(13f).toFloat()
                }
            }
        )

        // Nothing happens when the holder has no fragment, because the browser is started from
        // that fragment's activity.
        layoutItem.setOnClickListener {
            _mFragment?.let {
                BrowserActivity.newInstance(it.activity, vo.url)
            }
        }

        return layoutItem
    }

    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_activity2
    }

    override fun createViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val vb = view?.let { DetailHolderActivity2Binding.bind(it) }
    }
}
