/*
 * Shows a game's activity list as a collapsible card, with rows built in code for each
 * NewslistBean and inserted into vb.ll. The index arithmetic assumes one fixed child before the
 * rows and one after them. onBindViewHolder adds at most three rows, and when the list is longer
 * it shows the llAction toggle. The toggle's click handler either inserts the remaining rows or
 * removes them again, swapping the label and rotating the arrow. Expansion state lives in
 * llAction's tag, so the tag and the child count of vb.ll must stay in step. Tapping any row opens
 * its url in BrowserActivity.
 */
package com.sy277.app1.view.detail

import android.animation.ObjectAnimator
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
import com.sy277.app.databinding.DetailHolderActivityBinding
import com.sy277.app1.model.game.DetailActivityVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity

class DetailActivityHolder(context: Context?) : AbsItemHolder<DetailActivityVo, DetailActivityHolder.ViewHolder>(context) {

    override fun onBindViewHolder(holder: ViewHolder, item: DetailActivityVo) {
        // Once rows exist, the container holds more than its two fixed children, so the early
        // return below skips rebuilding the rows and re-registering the toggle on later binds of
        // the same view.
        holder.vb?.let { vb ->

            if (vb.ll.childCount > 2) return

            // only the first three activities are shown until expanded
            item.list.forEachIndexed { index, it ->
                if (index < 3) {
                    // The index is offset by one so rows go after the leading child: list items
                    // 0..2 land at positions 1..3.
                    vb.ll.addView(createView(it), index + 1)
                }
            }

            // With three entries or fewer, every row is already shown, so the toggle is hidden
            // instead.
            if (item.list.size > 3) {
                vb.tv.setText(R.string.detail_more_activity)
                vb.llAction.visibility = View.VISIBLE
                vb.llAction.setOnClickListener {
                    // the tag holds whether the list is currently expanded
                    if (vb.llAction.tag == null) {
                        // A null tag means the toggle was never used, which counts as collapsed:
                        // the tag becomes true and control falls through to the expand code below.
                        vb.llAction.tag = true
                    } else {
                        if (vb.llAction.tag as Boolean) {
                            vb.llAction.tag = false

                            vb.tv.setText(R.string.detail_more_activity)
                            ObjectAnimator.ofFloat(vb.ivArrow, "rotation", -180f, 0f).start()

                            // Collapsing keeps five children: the two fixed ones and the first
                            // three rows. Rows are removed from the back so earlier indices stay
                            // valid. With six entries ct is 8, and positions 6, 5 and 4 are
                            // removed in that order, leaving the trailing child at position 4.
                            val ct = vb.ll.childCount
                            repeat(ct - 5) {
                                vb.ll.removeViewAt(ct - 2 - it)
                            }

                            return@setOnClickListener
                        } else {
                            vb.llAction.tag = true
                        }
                    }

                    vb.tv.setText(R.string.detail_collapse_activity)
                    ObjectAnimator.ofFloat(vb.ivArrow, "rotation", 0f, 180f).start()

                    // Rows for entries from index 3 on go in at index + 1, right after the three
                    // visible rows and before the trailing child; with six entries they fill
                    // positions 4 to 6.
                    item.list.forEachIndexed { index, it ->
                        if (index >= 3) {
                            vb.ll.addView(createView(it), index + 1)
                        }
                    }
                }
            } else {
                vb.llAction.visibility = View.GONE
            }
        }
    }

    private fun createView(vo: NewslistBean): View {
        val layoutItem = LinearLayout(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pt2px(54f))
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        layoutItem.addView(
            AppCompatImageView(mContext).apply {
                setImageResource(R.mipmap.detail_activity)
                layoutParams = LinearLayout.LayoutParams(pt2px(30f), pt2px(30f))
            }
        )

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
            text = vo.title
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
                text = vo.title2 ?: ""
                setTextColor(Color.parseColor("#666666"))
                textSize = 11f
            }
        )

        layoutItem.addView(
            AppCompatTextView(mContext).apply {
                layoutParams = LinearLayout.LayoutParams(pt2px(56f), pt2px(26f))
                text = I18nHelper.getStr(R.string.hc_view)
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

        // A click is ignored when no fragment is attached to the holder.
        layoutItem.setOnClickListener {
            _mFragment?.let {
                BrowserActivity.newInstance(it.activity, vo.url)
            }
        }
        return layoutItem
    }

    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_activity
    }

    override fun createViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val vb = view?.let { DetailHolderActivityBinding.bind(it) }
    }
}
