/*
 * Shows one guide row with its author, title, a month-day date, a view count followed by a string
 * resource, and an icon chosen by the build's update id. The framework inflates item_guide_title
 * and wraps it in a VHolder that binds once. onBindViewHolder then fills the views from that
 * binding, and does nothing when the view was null.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.view.View

import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemGuideTitleBinding
import com.sy277.app1.model.game.GuideT
import com.sy277.app1.parseTime

class GuideTitleHolder(c: Context) : AbsItemHolder<GuideT, GuideTitleHolder.VHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_guide_title
    }

    override fun createViewHolder(view: View): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: GuideT) {
        holder.b?.apply {
            tvAuthor.text = item.author ?: ""
            tvTitle.text = item.title ?: ""
            // time is taken as seconds and multiplied by 1000 before formatting as MM-dd, so
            // 1700000000 becomes 1700000000000 ms. A null time becomes 0 and formats millisecond
            // 0.
            tvDate.text = (item.time ?: 0L).times(1000L).parseTime("MM-dd")
            tvSee.text = "${item.see}${getS(R.string.ciliulan)}"

            // Only update ids "1" and "2" get the edit-guide icon. Any other value falls through
            // to the login icon.
            when (AppBuildConfig.APP_UPDATE_ID) {
                "1", "2" -> {
                    iv.setImageResource(R.mipmap.ic_edit_guide)
                }

                else -> {
                    iv.setImageResource(R.mipmap.ic_user_login)
                }
            }
        }
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * The binding is null when the view is null, and binding is then skipped.
         */
        val b: ItemGuideTitleBinding? = v?.let { ItemGuideTitleBinding.bind(it) }
    }
}
