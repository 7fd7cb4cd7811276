/*
 * Fills a section header from CouponTitleVo.type: it picks the title text and decides whether the
 * action label is shown and where it leads. Types 2, 4 and 5 open JPPlusActivity, and type 3 opens
 * CommunityIntegralMallFragment inside FragmentHolderActivity. For these four types, a user who is
 * not logged in goes to AuthActivity instead. Type 1 hides the action, and any other value leaves
 * the row exactly as it was last bound.
 */
package com.sy277.app.core.view.coupon.holder

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.coupon.CouponTitleVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.databinding.ItemCouponTitleBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.jp.page.plus.JPPlusActivity

class CouponTitleHolder(c: Context) : AbsItemHolder<CouponTitleVo, CouponTitleHolder.VHolder>(c) {
    override fun onBindViewHolder(holder: VHolder, item: CouponTitleVo) {
        val vb = holder.vb

        vb ?: return

        // PlusCouponListFragment only creates types 4 and 5.
        when (item.type) {
            1 -> {
                vb.tvTitle.setText(getS(R.string.xianshiqiangquan))
                // The action is hidden without clearing its click listener. A recycled row keeps
                // its old listener, but the label cannot be tapped while it is gone.
                vb.tvAction.setVisibility(View.GONE)
            }
            2 -> {
                vb.tvTitle.setText(getS(R.string.huiyuantehui))
                vb.tvAction.setVisibility(View.VISIBLE)
                vb.tvAction.setText(getS(R.string.action_vip))
                vb.tvAction.setOnClickListener {
                    // Login is checked when the label is tapped, not when the row is bound, so
                    // logging in later changes where the tap goes.
                    if (UserInfoModel.getInstance().isLogined) {
                        JPPlusActivity.jump(mContext)
                    } else {
                        AuthActivity.jump(mContext)
                    }
                }
            }
            3 -> {
                vb.tvTitle.setText(getS(R.string.jifenduihuan))
                vb.tvAction.setVisibility(View.VISIBLE)
                vb.tvAction.setText(getS(R.string.action_integral))
                vb.tvAction.setOnClickListener {
                    if (UserInfoModel.getInstance().isLogined) {
                        // The mall opens as a new fragment instance inside FragmentHolderActivity.
                        FragmentHolderActivity.startFragmentInActivity(
                            mContext,
                            CommunityIntegralMallFragment()
                        )
                    } else {
                        AuthActivity.jump(mContext)
                    }
                }
            }
            4 -> {
                vb.tvTitle.setText(getS(R.string.zhouzhouling))
                vb.tvAction.setVisibility(View.VISIBLE)
                vb.tvAction.setText(getS(R.string.action_vip))
                vb.tvAction.setOnClickListener {
                    if (UserInfoModel.getInstance().isLogined) {
                        JPPlusActivity.jump(mContext)
                    } else {
                        AuthActivity.jump(mContext)
                    }
                }
            }
            5 -> {
                vb.tvTitle.setText(getS(R.string.yueyueling))
                vb.tvAction.setVisibility(View.VISIBLE)
                vb.tvAction.setText(getS(R.string.action_vip))
                vb.tvAction.setOnClickListener {
                    if (UserInfoModel.getInstance().isLogined) {
                        JPPlusActivity.jump(mContext)
                    } else {
                        AuthActivity.jump(mContext)
                    }
                }
            }
            else -> {}
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_coupon_title
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * A null view gives a null binding, which onBindViewHolder skips.
         */
        var vb: ItemCouponTitleBinding? = v?.run { ItemCouponTitleBinding.bind(v) }
    }
}
