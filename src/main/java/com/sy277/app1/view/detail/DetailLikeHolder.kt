/*
 * Shows a row of recommended games as pages of up to four tiles, each an icon above a name, with
 * an action button that steps through the pages. onBindViewHolder splits the item's games with
 * createPages, fills the container with the first page through createView, and wires the button to
 * move a page index kept in the container's tag. Once the last page is reached, the index wraps
 * back to zero. Tapping a tile opens that game's detail fragment. The container's child count acts
 * as an already-bound flag, so a holder is filled only once.
 */
package com.sy277.app1.view.detail

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.DetailHolderLikeBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.model.game.DetailLikeVo
import com.sy277.app1.view.GameDetailFragment

class DetailLikeHolder(c: Context?) : AbsItemHolder<DetailLikeVo, DetailLikeHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_like
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DetailLikeVo) {
        val vb = holder.vb
        // Returns when there is no binding or the container already holds tiles, so binding the
        // same holder again does not append a second set of tiles.
        if (vb == null || vb.ll.childCount > 0) return

        val list = createPages(item.list)
        // The button is useful only with more than one page; with zero or one page it is hidden.
        if (list.size > 1) {
            vb.tvAction.visibility = View.VISIBLE
            vb.tvAction.setOnClickListener {
                // The tag holds the page now shown, and a missing tag counts as page 0; with 3
                // pages, clicks go to 1, then 2, then back to 0.
                var currIndex = vb.ll.tag as Int? ?: 0
                currIndex = if (currIndex == list.size - 1) {
                    0
                } else {
                    currIndex + 1
                }
                vb.ll.tag = currIndex
                // Old tiles are cleared before the next page is added, so the row never shows more
                // than four tiles.
                vb.ll.removeAllViews()
                for (vo in list[currIndex]) {
                    vb.ll.addView(createView(vo))
                }
            }
        } else {
            vb.tvAction.visibility = View.GONE
        }
        // The first page is shown on initial bind, so the tag must match it. No games give no page.
        vb.ll.tag = 0
        for (vo in list.firstOrNull().orEmpty()) {
            vb.ll.addView(createView(vo))
        }
    }

    // Splits the games into pages of four.
    private fun createPages(list: List<GameInfoVo>): List<List<GameInfoVo>> {
        val data = mutableListOf<MutableList<GameInfoVo>>()
        for ((i, vo) in list.withIndex()) {
            // Index 5 lands on page 1; a new page starts at every multiple of 4, so 9 games give
            // pages of 4, 4 and 1.
            val page = i / 4
            if (i % 4 == 0) {
                data.add(mutableListOf())
            }
            data[page].add(vo)
        }
        return data
    }

    private fun createView(vo: GameInfoVo): View {
        val ll = LinearLayout(mContext)
        ll.orientation = LinearLayout.VERTICAL
        // Each tile is 64 by 90 pt: a 64 pt square icon above a 26 pt single-line name, with 15 pt
        // after the tile.
        val layoutParams = LinearLayout.LayoutParams(pt2px(64f), pt2px(90f))
        layoutParams.marginEnd = pt2px(15f)
        ll.layoutParams = layoutParams
        ll.setOnClickListener {
            // Replaces the hosting fragment with the tapped game's detail page; nothing happens
            // while _mFragment is null.
            _mFragment?.replaceFragment(
                GameDetailFragment.newInstance(vo.gameid, vo.game_type),
                false
            )
        }
        val iv = AppCompatImageView(mContext)
        val layoutParamsIv = LinearLayout.LayoutParams(pt2px(64f), pt2px(64f))
        iv.layoutParams = layoutParamsIv
        iv.scaleType = ImageView.ScaleType.FIT_XY
        iv.adjustViewBounds = true
        ll.addView(iv, layoutParamsIv)
        GlideUtils.loadRoundImage(mContext, vo.gameicon, iv)
        val tv = AppCompatTextView(mContext)
        val layoutParamsTv = LinearLayout.LayoutParams(pt2px(64f), pt2px(26f))
        tv.layoutParams = layoutParamsTv
        tv.text = vo.gamename_a ?: "ABC"
        tv.maxLines = 1
        tv.setTextColor(Color.parseColor("#333333"))
        tv.textSize = 13f
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.gravity = Gravity.CENTER
        ll.addView(tv, layoutParamsTv)

        return ll
    }

    override fun createViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val vb = view?.let { DetailHolderLikeBinding.bind(it) }
    }
}
