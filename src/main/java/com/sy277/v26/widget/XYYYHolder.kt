/*
 * Binds a section whose body is a horizontal RecyclerView of appointment entries, plus a "more"
 * link. onBindViewHolder flattens every list inside the item's data into one list and gives it to
 * a new XYYYAdapter. The "more" link opens ComposeNewGameActivity for logged-in users and
 * AuthActivity otherwise.
 */
package com.sy277.v26.widget

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameAppointmentListData
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.v26.compose.ComposeNewGameActivity

class XYYYHolder(val c: Context?) :
    AbsItemHolder<com.sy277.v26.widget.XYYY, com.sy277.v26.widget.XYYYVH>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_xyyy
    }

    override fun createViewHolder(view: View): XYYYVH {
        return XYYYVH(view)
    }

    override fun onBindViewHolder(holder: XYYYVH, item: com.sy277.v26.widget.XYYY) {
        holder.vb?.apply {
            // setCompoundDrawables draws with the bounds already set on the drawable, so explicit
            // bounds of 10 by 13 pt, converted to pixels, are required.
            c?.let { ContextCompat.getDrawable(it, R.mipmap.xy_right2) }?.let {
                it.setBounds(
                    0,
                    0,
                    AdaptScreenUtils.pt2Px(10f),
                    AdaptScreenUtils.pt2Px(13f)
                )
                tvMore.setCompoundDrawables(null, null, it, null)
            }
            tvMore.setOnClickListener {
                // If the fragment or its activity is null, the click is ignored.
                val activity = _mFragment?.activity ?: return@setOnClickListener
                if (UserInfoModel.getInstance().isLogined) {
                    activity.startActivity(Intent(activity, ComposeNewGameActivity::class.java))
                } else {
                    AuthActivity.jump(activity)
                }
            }
            rlv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // Entries with a null list are skipped, and a new adapter is created on every bind.
            rlv.adapter = XYYYAdapter(mutableListOf<GameAppointmentListData>().apply {
                item.data.forEach {
                    it.list?.let { list ->
                        this.addAll(list)
                    }
                }
            })

        }
    }

}
