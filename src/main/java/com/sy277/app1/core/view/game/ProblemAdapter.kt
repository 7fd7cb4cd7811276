/*
 * Draws each problem string as a rounded pill and toggles that string in or out of a set of
 * selections when it is tapped. A selected pill is white text on blue, and an unselected one is
 * blue text on light blue. After each toggle the whole set goes to c, which is the only way a
 * caller learns the current selection. Selection is keyed by the text, so duplicate strings share
 * one state, and a null item is stored as an empty string.
 */
package com.sy277.app1.core.view.game

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.blankj.utilcode.util.AdaptScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app.databinding.ItemGameFeedbackProblemsBinding

class ProblemAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_game_feedback_problems, ArrayList()) {
    var c: ProblemClickListener? = null
    private val mSet: HashSet<String> = HashSet()
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A recycled view has its colors recomputed from mSet each time it is bound, so the
        // selection survives scrolling.
        val flag = mSet.contains(item ?: "")
        val binding = ItemGameFeedbackProblemsBinding.bind(helper.itemView)
        val bg = GradientDrawable()
        bg.shape = GradientDrawable.RECTANGLE
        bg.cornerRadius = AdaptScreenUtils.pt2Px(13f).toFloat()
        if (flag) {
            binding.tv.setTextColor(Color.WHITE)
            bg.setColor(Color.parseColor("#288dff"))
        } else {
            binding.tv.setTextColor(Color.parseColor("#288dff"))
            bg.setColor(Color.parseColor("#E8F3FF"))
        }
        binding.tv.background = bg
        binding.tv.text = item ?: ""
        // The tapped pill is redrawn from isSelect, which was read before the toggle, so only that
        // view is restyled and the adapter is not refreshed.
        binding.tv.setOnClickListener {
            val isSelect = mSet.contains(item ?: "")
            if (isSelect) {
                mSet.remove(item ?: "")
            } else {
                mSet.add(item ?: "")
            }
            // The listener receives mSet itself, so later taps change the set it was given.
            c?.callback(mSet)
            val bg2 = GradientDrawable()
            bg2.shape = GradientDrawable.RECTANGLE
            bg2.cornerRadius = AdaptScreenUtils.pt2Px(13f).toFloat()
            if (!isSelect) {
                binding.tv.setTextColor(Color.WHITE)
                bg2.setColor(Color.parseColor("#288dff"))
            } else {
                binding.tv.setTextColor(Color.parseColor("#288dff"))
                bg2.setColor(Color.parseColor("#E8F3FF"))
            }
            binding.tv.background = bg2
        }

    }

    interface ProblemClickListener {
        fun callback(set: HashSet<String>)
    }
}
