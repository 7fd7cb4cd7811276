/*
 * Binds a header of three image tiles from the first three entries of item.list. Each tile loads
 * its pic as a rounded image with radius 10 and a placeholder. When tapped, a tile calls its
 * entry's jump with the holder's fragment.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View

import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemGuideHeaderBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.model.game.GuideHeaderVo

class GuideHeaderHolder(c: Context) :
    AbsItemHolder<GuideHeaderVo, GuideHeaderHolder.ViewHolder>(c) {
    override fun onBindViewHolder(holder: ViewHolder, item: GuideHeaderVo) {
        // At least three entries are required. A null list or one with 0 to 2 entries binds
        // nothing and sets no listeners. Entries after the third are ignored.
        if ((item.list?.size ?: 0) > 2) {
            holder.b?.run {
                // A null among the first three entries returns from onBindViewHolder before any
                // listener or image is set.
                val vo1 = item.list?.get(0) ?: return
                val vo2 = item.list?.get(1) ?: return
                val vo3 = item.list?.get(2) ?: return
                // Each listener keeps its own entry. A tap made while _mFragment is null does
                // nothing.
                iv1.setOnClickListener {
                    if (_mFragment != null && _mFragment != null) {
                        vo1.jump(_mFragment!!)
                    }
                }
                iv2.setOnClickListener {
                    if (_mFragment != null && _mFragment != null) {
                        vo2.jump(_mFragment!!)
                    }
                }
                iv3.setOnClickListener {
                    if (_mFragment != null && _mFragment != null) {
                        vo3.jump(_mFragment!!)
                    }
                }
                // A null pic is passed as an empty string, so the loader always receives a
                // non-null value.
                GlideUtils.loadRoundImage(mContext, vo1.pic ?: "", iv1, R.mipmap.img_placeholder_h, 10)
                GlideUtils.loadRoundImage(mContext, vo2.pic ?: "", iv2, R.mipmap.img_placeholder_h, 10)
                GlideUtils.loadRoundImage(mContext, vo3.pic ?: "", iv3, R.mipmap.img_placeholder_h, 10)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_guide_header
    }

    override fun createViewHolder(v: View?): ViewHolder {
        return ViewHolder(v)
    }

    class ViewHolder(v: View?) : AbsHolder(v) {
        val b: ItemGuideHeaderBinding? = v?.let { ItemGuideHeaderBinding.bind(it) }
    }
}
