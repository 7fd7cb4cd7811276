/*
 * Binds a RewardVo to a reward row in the returning-user dialog. ViewHolder looks up the three
 * views once, and each bind sets the icon, the name and the note.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.model.main.RewardVo

/**
 * A reward row of the returning-user dialog: the points or coupon icon, the reward and its note.
 */
class OldUserBackItemHolder(c: Context) : AbsItemHolder<RewardVo, OldUserBackItemHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int = R.layout.item_old_user_back

    override fun createViewHolder(view: View?): ViewHolder = ViewHolder(view ?: View(mContext))

    override fun onBindViewHolder(holder: ViewHolder, item: RewardVo) {
        // isIntegral chooses between the two icons: gd_coupon1 when true, gd_djq1 otherwise.
        holder.iv.setImageResource(if (item.isIntegral) R.mipmap.gd_coupon1 else R.mipmap.gd_djq1)
        holder.tvName.text = item.name
        holder.tvExplain.text = item.explain
        // An empty note is hidden with GONE, so the row does not keep a blank line.
        holder.tvExplain.visibility = if (item.explain.isEmpty()) View.GONE else View.VISIBLE
    }

    class ViewHolder(v: View) : AbsHolder(v) {
        val iv: ImageView = v.findViewById(R.id.iv)!!
        val tvName: TextView = v.findViewById(R.id.tv_name)!!
        val tvExplain: TextView = v.findViewById(R.id.tv_explain)!!
    }
}
