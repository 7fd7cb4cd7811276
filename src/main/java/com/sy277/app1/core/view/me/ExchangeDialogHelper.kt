/*
 * Shows the result dialogs of exchanges. Each call inflates its own binding, wraps it in a
 * centered `CustomDialog` and shows it, and nothing is kept between calls. Every dialog except the
 * bind-phone prompt ignores back presses and outside taps, so its close button is the way out.
 * `showExchangeFailed` checks the message for a fixed localized string and opens the bind-phone
 * prompt in its place. The multi-item and reward dialogs are shown first and filled with their
 * lists afterwards.
 */
package com.sy277.app1.core.view.me

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.BindPhoneFragment
import com.sy277.app.databinding.DExchangeBindPhoneBinding
import com.sy277.app.databinding.DExchangeCouponSucceedBinding
import com.sy277.app.databinding.DExchangeDuoSucceedBinding
import com.sy277.app.databinding.DExchangeFailedBinding
import com.sy277.app.databinding.DExchangeIntegralSucceedBinding
import com.sy277.app.databinding.DExchangePddBinding
import com.sy277.app.databinding.DExchangePddSucceedBinding
import com.sy277.app.databinding.DExchangePlusSucceedBinding
import com.sy277.app1.model.exchange.ExchangeDataVo
import com.sy277.app2.adapter.PddPopupPagerAdapter
import com.sy277.app2.model.PddPopup
import com.sy277.app2.utils.I18nHelper

class ExchangeDialogHelper {

    /**
     * Text `t` is shown as given, and only the close button dismisses the dialog.
     */
    fun showExchangeIntegralSucceed(c: Context, t: String) {
        val binding = DExchangeIntegralSucceedBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.run {
            iBtnClose.setOnClickListener { dialog.dismiss() }
            tv.text = t
        }
        dialog.show()
    }

    fun showExchangeCouponSucceed(c: Context, t: String) {
        val binding = DExchangeCouponSucceedBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.run {
            iBtnClose.setOnClickListener { dialog.dismiss() }
            tv.text = t
        }
        dialog.show()
    }

    /**
     * Shares its layout with `showPdd2Succeed`; the two differ only in the image set on `iv2`.
     */
    fun showPddSucceed(c: Context, t: String) {
        val binding = DExchangePddSucceedBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.run {
            iBtnClose.setOnClickListener { dialog.dismiss() }
            tv.text = t
            iv2.setImageResource(R.mipmap.d_exchange_ptb)
        }
        dialog.show()
    }

    fun showPdd2Succeed(c: Context, t: String) {
        val binding = DExchangePddSucceedBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.run {
            iBtnClose.setOnClickListener { dialog.dismiss() }
            tv.text = t
            iv2.setImageResource(R.mipmap.d_exchange_flb)
        }
        dialog.show()
    }

    fun showExchangePlusSucceed(c: Context, t: String) {
        val binding = DExchangePlusSucceedBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.run {
            iBtnClose.setOnClickListener { dialog.dismiss() }
            tv.text = t
        }
        dialog.show()
    }

    /**
     * This is the one cancellable dialog. Its size is fixed in pt and converted to pixels, and it
     * is not full-width. The button closes it before opening the phone-binding screen.
     */
    private fun showExchangeBindFailed(c: Context) {
        val binding = DExchangeBindPhoneBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            binding.root,
            (AdaptScreenUtils.pt2Px(260f)),
            (AdaptScreenUtils.pt2Px(130f)),
            Gravity.CENTER
        )
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        binding.run {
            sBtn.setOnClickListener {
                dialog.dismiss()
                FragmentHolderActivity.startFragmentInActivity(c, BindPhoneFragment.newInstance(false, ""))
            }
        }
        dialog.show()
    }

    fun showExchangeFailed(c: Context, msg: String?) {
        // A message containing this string means a phone binding is needed, so that prompt
        // replaces the generic failure dialog.
        if (msg != null && msg.contains(I18nHelper.getStr(R.string.code_68a821a6))) {
            showExchangeBindFailed(c)
            return
        }
        val binding = DExchangeFailedBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.run {
            iBtnClose.setOnClickListener { dialog.dismiss() }
            // For a null or empty message, the layout's own text stays.
            if (!msg.isNullOrEmpty()) {
                txt.text = msg
            }
        }
        dialog.show()
    }

    fun showExchangeDuo(c: Context, l: List<ExchangeDataVo>) {
        val binding = DExchangeDuoSucceedBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The dialog is shown before its list is attached, and the adapter is filled from `l` only
        // after that.
        dialog.show()

        val adapter = ExchangeDuoAdapter(l)
        binding.run {
            rlv.layoutManager = LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false)
            // Pull-to-refresh and load-more are turned off because the list is fixed once the
            // dialog opens.
            rlv.setPullRefreshEnabled(false)
            rlv.setLoadingMoreEnabled(false)
            rlv.adapter = adapter
            iBtnClose.setOnClickListener { dialog.dismiss() }
        }
    }

    fun showPddReward(c: Activity, l: List<PddPopup>) {
        val binding = DExchangePddBinding.inflate(LayoutInflater.from(c))
        // Takes the full screen in both directions, unlike the other dialogs.
        val dialog = CustomDialog(c, binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Each page gets a callback that dismisses this dialog, so a page can close it as well as
        // the close button.
        val ad = PddPopupPagerAdapter(c, l.toMutableList<PddPopup?>()) { dialog.dismiss() }
        binding.run {
            vp.adapter = ad
            // The indicator is only shown for two or more rewards; it starts at page 0 and counts
            // `l.size` pages.
            if (l.size > 1) {
                ri.visibility = View.VISIBLE
                ri.indicator.setViewPager2(vp, 0, l.size)
            } else {
                ri.visibility = View.GONE
            }
            iBtnClose.setOnClickListener { dialog.dismiss() }
        }
    }
}
