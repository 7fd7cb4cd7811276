/*
 * Shows up to two welfare buttons on a game detail page, each present only when its flag in
 * DetailFuliVo is set. Both buttons open DetailFuliDialog with the same item, and the third
 * argument tells the dialog which button was used: true for tvFuliCoin, false for tvDotCoupon. The
 * login check happens at click time, so a user who is not logged in is sent to AuthActivity
 * instead.
 */
package com.sy277.app1.view.detail

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.DetailHolderFuliBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.game.DetailFuliVo
import com.sy277.app1.view.dialog.DetailFuliDialog
import com.sy277.app2.jp.AuthActivity

class DetailFuliHolder(context: Context?) : AbsItemHolder<DetailFuliVo, DetailFuliHolder.ViewHolder>(context) {

    override fun onBindViewHolder(holder: ViewHolder, item: DetailFuliVo) {
        holder.vb?.let { vb ->
            if (item.fuLiBiEnable) {
                vb.tvFuliCoin.visibility = View.VISIBLE
                vb.tvFuliCoin.setOnClickListener {
                    if (UserInfoModel.getInstance().isLogined) {
                        val dialog = DetailFuliDialog()
                        dialog.show(mContext, item, true)
                    } else {
                        AuthActivity.jump(mContext)
                    }
                }
            } else {
                // No listener is set here, and GONE undoes a visible state left on a reused view.
                vb.tvFuliCoin.visibility = View.GONE
            }
            if (item.dot1Coupon) {
                vb.tvDotCoupon.visibility = View.VISIBLE
                vb.tvDotCoupon.setOnClickListener {
                    if (UserInfoModel.getInstance().isLogined) {
                        val dialog = DetailFuliDialog()
                        dialog.show(mContext, item, false)
                    } else {
                        AuthActivity.jump(mContext)
                    }
                }
            } else {
                vb.tvDotCoupon.visibility = View.GONE
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.detail_holder_fuli
    }

    override fun createViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val vb = view?.let { DetailHolderFuliBinding.bind(it) }
    }

}
