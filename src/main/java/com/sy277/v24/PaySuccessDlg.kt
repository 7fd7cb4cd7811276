/*
 * Shows a full-screen dialog after payment, as either a coupon offer or an image ad, chosen by
 * type. For type 1, the claim button requests the coupon and starts a download of the game when
 * its package is not installed. For type 2, tapping the ad image opens u in BrowserActivity.
 * show() decides whether the dialog appears at all, and once shown it closes itself after five
 * seconds.
 */
package com.sy277.v24

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.blankj.utilcode.util.AppUtils
import com.sy277.app.BaseApp
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.DlgPayCompleteBinding
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app2.wv.ui.BrowserActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PaySuccessDlg(
    context: Activity,
    // 1 优惠券弹窗
    // 2 广告弹窗
    var type: Int,
    var gid: Int,
    var packageName: String?,
    var c: CouponInfoVo?,
    var u: String?,
    var p: String?,
    var gv: GameInfoVo?) : Dialog(context) {
    /**
     * Kept as an Activity because BrowserActivity.newInstance is given it for the ad click.
     */
    var mContext: Activity = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The title feature is requested before setContentView, as Android requires.
        window?.let { dlgWindow ->
            dlgWindow.requestFeature(Window.FEATURE_NO_TITLE)
            val binding = DlgPayCompleteBinding.inflate(dlgWindow.layoutInflater, null, false)
            dlgWindow.setContentView(binding.root)
            if (type == 1) {
                binding.g1.visibility = View.VISIBLE
                binding.g2.visibility = View.GONE
                binding.tvCouponLimit.text = c?.range ?: ""
                // With no coupon the amount shows "1" and the limit shows empty text.
                binding.tvAmount.text = c?.amount ?: "1"
                // The dialog closes first. A coupon is claimed only when its status is 1, and the
                // claim result is ignored by the empty onSuccess.
                binding.ivGet.setOnClickListener {
                    dismiss()
                    c?.let {
                        if (it.status == 1) {
                            val ui = it.coupon_id
                            GameViewModel(BaseApp.instance()).getCoupon(ui, object : OnBaseCallback<String>() {
                                override fun onSuccess(data: String?) {
                                }
                            })
                        }
                    }
                    // 弹出安装框
                    if (!AppUtils.isAppInstalled(packageName)) {
                        // The download needs a URL; with u null nothing is downloaded.
                        u?.let { url ->
                            dlgWindow.context?.let {
                                OneKeyDownloadHelper.clickDownload(url, gid, packageName, gv)
                            } ?: OneKeyDownloadHelper.clickDownload(url, gid, packageName, gv)
                        }
                    }
                }
            } else if (type == 2) {
                binding.g1.visibility = View.GONE
                binding.g2.visibility = View.VISIBLE
                // An absent image path p is passed on as an empty string.
                GlideLoadHelper.load(dlgWindow.context, p ?: "", binding.ivAD)
                binding.ivAD.setOnClickListener {
                    dismiss()
                    // An empty or null u makes the tap only close the dialog.
                    if (!TextUtils.isEmpty(u)) {
                        mContext.let { activity ->
                            BrowserActivity.newInstance(activity, u)
                        }
                    }
                }
            }
            // Both close buttons only dismiss.
            binding.ivClose1.setOnClickListener {
                dismiss()
            }
            binding.ivClose2.setOnClickListener {
                dismiss()
            }

            // A transparent background with MATCH_PARENT layout lets the inflated layout cover the
            // whole screen.
            dlgWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dlgWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Example: type 1 with the package installed and coupon status 10 returns without showing,
     * while status 1 shows it. Type 2 with no URL returns. Any other type is never shown.
     */
    override fun show() {
        if (type == 1) {
            if (AppUtils.isAppInstalled(packageName)) {
                if (c?.status == 10) return
            }
        }
        if (type == 2) {
            if (u.isNullOrEmpty()) return
        }
        if (type == 1 || type == 2) {
            super.show()
            // Auto-dismiss after 5000 ms, skipped when the user has already closed the dialog.
            GlobalScope.launch(Dispatchers.IO) {
                delay(5000)
                if (isShowing && isActive) {
                    dismiss()
                }
            }
        }
    }
}
