/*
 * Once the view is built, asks MainViewModel for the new user's coupons and writes them into one
 * TextView. Each coupon shows its name, amount, use condition and expiry, separated by two spaces.
 */
package com.sy277.app.core.view.redpacket

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.user.NewUserCouponDataKt
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.main.MainViewModel
import com.sy277.base.AbsViewModel

/**
 * Debug builds' test page of the new user's red packet: the coupons it holds, one a line.
 */
class RedPacketFragment : BaseFragment<AbsViewModel<*>>() {

    override fun getLayoutResId(): Int = R.layout.fragment_red_packet

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.hc_new_user_red_packet))
        val tv = findViewById<TextView>(R.id.tv_coupons)
        // ViewModelProvider(this) gives a MainViewModel scoped to this fragment. The base class is
        // typed only with AbsViewModel.
        ViewModelProvider(this)[MainViewModel::class.java].getNewUserCoupon(object : OnBaseCallback<NewUserCouponDataKt>() {
            override fun onFailure(msg: String?) {
                // A failure with a null or empty message shows nothing.
                if (!msg.isNullOrEmpty()) ToastT.error(msg)
            }

            override fun onSuccess(data: NewUserCouponDataKt?) {
                // A null reply or a null coupon list leaves the text empty.
                tv.text = data?.coupon_list.orEmpty()
                    .joinToString("\n") { "${it.coupon_name}  ${it.amount}  ${it.use_cdt}  ${it.expiry}" }
            }
        })
    }
}
