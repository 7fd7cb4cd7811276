/*
 * Lists the coupons of the game whose id comes in the arguments, and lets a logged-in user claim
 * them. initView loads the list through GameViewModel. Each answer replaces the adapter's items,
 * and an EmptyDataVo row is shown when the server returns none. getCoupon and showFreeCouponUsage
 * are public so the item holders can call them through the fragment set as the adapter's
 * tag_fragment tag. A successful claim reloads the whole list, so each coupon's status is read
 * again from the server.
 */
package com.sy277.app.core.view.game

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameCouponListBean
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.game.holder.GameCouponItemHolder
import com.sy277.app.core.view.user.welfare.FreeCouponDialog
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel

/**
 * A game's coupons: each can be claimed once (status 1); a 0.1折 game (is0d1z) says first how its
 * coupons are limited.
 */
class GameCouponListFragment : BaseListFragment<GameViewModel>() {

    /**
     * Read on every access; a missing argument gives 0, which is then sent as the game id.
     */
    private val gameid get() = arguments?.getInt("gameid") ?: 0

    /**
     * Tagging the adapter with this fragment is how GameCouponItemHolder reaches getCoupon and
     * showFreeCouponUsage.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(GameCouponListBean::class.java, GameCouponItemHolder(_mActivity))
        .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
        .build().setTag(R.id.tag_fragment, this)

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun isAddStatusBarLayout(): Boolean = true

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(R.string.hc_voucher)
        // Only true when newInstance was given is0d1z = true; the header is added once, before the
        // first load.
        if (arguments?.getBoolean("is0d1z") == true) {
            addHeaderView(TextView(_mActivity).apply {
                text = getS(R.string.daijinquanxianzhishiyongshuoming)
                // Padding is in pixels, so dp values are scaled by density: at density 3, 12 and 8
                // become 36 px on the left and 24 px above and below.
                setPadding((12 * density).toInt(), (8 * density).toInt(), 0, (8 * density).toInt())
            })
        }
        getCouponList()
    }

    private fun getCouponList() {
        mViewModel?.getGameCouponListData(gameid, object : OnBaseCallback<List<GameCouponListBean>>() {
            override fun onSuccess(data: List<GameCouponListBean>?) {
                showSuccess()
                // Clearing first makes the reload after a claim replace the rows instead of
                // appending a second copy.
                clearData()
                if (data.isNullOrEmpty()) addData(EmptyDataVo(R.mipmap.img_empty_data_2)) else addAllData(data)
                notifyData()
            }

            override fun onFailure(msg: String?) {
                ToastT.error(msg ?: getS(R.string.hc_unknown_error))
            }
        })
    }

    fun getCoupon(couponId: Int, status: Int) {
        // Any status other than 1, or a user who fails checkLogin, returns without a request.
        if (status != 1 || !checkLogin()) return
        mViewModel?.getCoupon(couponId, object : OnBaseCallback<String>() {
            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.lingquchenggong))
                getCouponList()
            }

            override fun onFailure(msg: String?) {
                ToastT.error(msg ?: getS(R.string.hc_unknown_error))
            }
        })
    }

    fun showFreeCouponUsage(item: GameCouponListBean) = FreeCouponDialog().showFreeCouponUsage(_mActivity, item)

    companion object {
        fun newInstance(gameid: Int, is0d1z: Boolean) = GameCouponListFragment().apply {
            arguments = Bundle().apply {
                putInt("gameid", gameid)
                putBoolean("is0d1z", is0d1z)
            }
        }
    }
}
