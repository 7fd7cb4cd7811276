/*
 * Binds one CouponData row of the coupon list. It fills the text fields, hides every optional
 * view, then shows only the views that the status and start time call for. The map records, per
 * adapter position, whether the row accepts clicks. The button and card clicks check it, open
 * MyCouponsListFragment for status 10, or ask the owning CouponListFragment to claim for status 1.
 * A countdown to the start time calls the fragment's onRefresh when it ends, so the row is rebuilt
 * from fresh data.
 */
package com.sy277.app.core.view.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.coupon.CouponData
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment
import com.sy277.app.databinding.ItemCouponNewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

class NewCouponItemHolder(var context: Context) : AbsItemHolder<CouponData, NewCouponItemHolder.ViewHolder>(context) {
    /**
     * Set in initView only when the view carries a CouponListFragment tag; while null, claims and
     * countdown refreshes do nothing.
     */
    private var mFragment: CouponListFragment? = null
    /**
     * Maps layoutPosition to whether that row is clickable; each bind overwrites the entry for its
     * position.
     */
    private var map = TreeMap<Int, Boolean>()

    override fun getLayoutResId(): Int {
        return R.layout.item_coupon_new
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The tag is the one CouponListFragment.createAdapter stores under tag_fragment.
        val tag = view?.getTag(R.id.tag_fragment)
        if (null != tag && tag is CouponListFragment) {
            this.mFragment = tag
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CouponData) {
        item.run {
            val binding = ItemCouponNewBinding.bind(holder.view!!)
            // Starts as not clickable; only the status 10 branch and the started status 1 branch
            // set it to true.
            map[holder.layoutPosition] = false
            binding.run {
                tvCouponTitle.text = couponName
                tvCouponPrice.text = "${amount}"
                tvCouponCondition.text = "(${useCdt})"
                tvCouponInfo.text = "·${range}"

                // Views are reused across rows, so every optional view is hidden first and each
                // branch shows only what it needs.
                vNull.visibility = View.GONE
                ivCouponOver.visibility = View.GONE
                arcProgressBar.visibility = View.GONE
                tvProgress.visibility = View.GONE
                btnCouponGet.visibility = View.GONE

                tvNU1.visibility = View.GONE
                tvCountDownTime.visibility = View.GONE
                tvCouponTime.visibility = View.GONE

                when (status) {
                    -1 -> {//无领取状态(归档过期)
                        ivCouponOver.visibility = View.VISIBLE
                        map[holder.layoutPosition] = false
                    }
                    10 -> {//已领取（待使用）
                        arcProgressBar.max = 100
                        arcProgressBar.progress = 0
                        arcProgressBar.visibility = View.VISIBLE
                        tvProgress.visibility = View.VISIBLE
                        tvProgress.text = getS(R.string.yilingqu)
                        vNull.visibility = View.VISIBLE
                        btnCouponGet.visibility = View.VISIBLE
                        btnCouponGet.text =  getS(R.string.wodeliquan)
                        map[holder.layoutPosition] = true
                    }
                    1 -> {//领取中
                        val begintime = begintime
                        val currentTimeMillis = System.currentTimeMillis()
                        // begintime is in seconds and is scaled to milliseconds. Example:
                        // begintime 1000 is 1,000,000 ms; at 999,000 ms the difference is -1000,
                        // so the row is still waiting. A difference of exactly 0 also counts as
                        // not started.
                        if (currentTimeMillis - begintime * 1000 > 0) {//正在领取状态
                            arcProgressBar.visibility = View.VISIBLE
                            tvProgress.visibility = View.VISIBLE
                            if (totalCount != 0) {
                                // Integer percentage: 37 of 200 gives 3700 / 200 = 18%. The bar
                                // uses the raw counts, with totalCount as max.
                                tvProgress.text = getS(R.string.yiqiang)+"\n${getCount * 100 / totalCount}%"
                                arcProgressBar.max = totalCount
                                arcProgressBar.progress = getCount
                            } else {
                                // With totalCount 0 the division is skipped and a fixed 1% of 100
                                // is shown.
                                tvProgress.text = getS(R.string.yiqiang)+"\n1%"
                                arcProgressBar.max = 100
                                arcProgressBar.progress = 1
                            }
                            vNull.visibility = View.VISIBLE
                            btnCouponGet.visibility = View.VISIBLE
                            map[holder.layoutPosition] = true
                        } else {//准备领取状态
                            map[holder.layoutPosition] = false
                            tvNU1.visibility = View.VISIBLE
                            // Negating the difference gives the milliseconds left, 1000 in the
                            // example above.
                            tvCountDownTime.start(-(currentTimeMillis - begintime * 1000))
                            tvCountDownTime.setOnCountdownEndListener {
                                // When the start time is reached, the fragment refetches so this
                                // row comes back in its claimable state.
                                mFragment?.onRefresh()
                            }
                            tvCountDownTime.visibility = View.VISIBLE
                            // The date pattern comes from a string resource and is formatted with
                            // Locale.CHINA at the start time in milliseconds.
                            val sdf = SimpleDateFormat(getS(R.string.yuerikaishilingqu), Locale.CHINA)
                            val netCurrentTimeStr = sdf.format(Date(begintime * 1000))
                            tvCouponTime.text = netCurrentTimeStr
                            tvCouponTime.visibility = View.VISIBLE
                        }
                    }
                    else -> map[holder.layoutPosition] = false
                }
                // Status 10 opens the user's coupon list and returns; status 1 claims with isVip
                // false, so getCoupon skips its VIP check. The card click below uses the same
                // logic.
                btnCouponGet.setOnClickListener {
                    if (map[holder.layoutPosition] == true) {
                        when (status) {
                            10 -> {
                                FragmentHolderActivity.startFragmentInActivity(context, MyCouponsListFragment())
                                return@setOnClickListener
                            }
                            1 -> {
                                mFragment?.getCoupon(couponId, false)
                            }
                        }
                    }
                }
                vCoupon.setOnClickListener {
                    if (map[holder.layoutPosition] == true) {
                        when (status) {
                            10 -> {
                                FragmentHolderActivity.startFragmentInActivity(context, MyCouponsListFragment())
                                return@setOnClickListener
                            }
                            1 -> {
                                mFragment?.getCoupon(couponId, false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun createViewHolder(view: View?): ViewHolder {
        // The item is inflated with no parent, which leaves it without layout params, so
        // full-width, wrap-height params are set explicitly.
        val view1 = LayoutInflater.from(context).inflate(R.layout.item_coupon_new, null, false)
        view1.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view1)
    }

    class ViewHolder(view: View?) : AbsHolder(view)
}
