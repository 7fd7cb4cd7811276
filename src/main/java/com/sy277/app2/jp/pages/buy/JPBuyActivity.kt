/*
 * Hosts the purchase flow. A caller passes a buy type to startPay, and Content picks the matching
 * Compose screen for that type. The screens and the view model share state through the companion
 * object, so the product text, price and deal fields must be set before the screen draws. On start
 * the activity registers with EventBus and calls vm.initPayments. For deal purchases it also shows
 * a dialog whose button stays disabled until its checkbox is ticked. Payment results posted under
 * WxPayReceiver's event code show a toast, and a success closes the page.
 */
package com.sy277.app2.jp.pages.buy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import com.sy277.app.R
import com.sy277.app.utils.BTUtils
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import com.sy277.app.databinding.LayoutDialogTransactionCountDownTipsBinding
import com.sy277.app.receiver.WxPayReceiver
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.Black
import com.sy277.v27.BaseJPActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JPBuyActivity : BaseJPActivity() {
    override val color = Black

    override val dark: Boolean = true

    /**
     * Companion fields live for the whole process and are never reset here. Each purchase
     * overwrites what the screens read, and older values stay until they are replaced.
     */
    companion object {
        const val BUY_TYPE_FLK = 1
        const val BUY_TYPE_SQK = 2
        const val BUY_TYPE_88VIP = 3 //VIP
        const val BUY_TYPE_DEAL = 4
        /**
         * Points at the live instance. onDestroy clears it only while it still refers to that same
         * instance, so a newer activity's reference survives an older one being destroyed.
         */
        var activity: JPBuyActivity? = null
        /**
         * Written by the FLK and SQK screens just before they call BaseBuyScreen.
         */
        var rmb: Int = 0
        var product: String = ""
        var flkGoodsId: String = ""

        /**
         * Chooses the screen in Content. Any value other than 1 to 4 finishes the activity.
         */
        var type = 0
        var vipLevel: String = ""
        var plusLevel: String = ""
        var plusType: String = ""

        var deal_gid = ""
        var deal_good_pic = ""
        var deal_good_title = ""
        var deal_gamename = ""
        var deal_good_price = ""
        var deal_gameid = ""
        var deal_game_type = ""

        /**
         * Type is stored before launch because Content reads it from the companion, not from the
         * intent. Starting the activity any other way reuses the previous type.
         */
        fun startPay(ctx: Context, type: Int) {
            this.type = type
            ctx.startActivity(Intent(ctx, JPBuyActivity::class.java))
        }

    }

    private val vm: JPBuyVM by viewModels()

    override fun initData() {
        super.initData()
        activity = this
        // Paired with the unregister in onDestroy. onEvent gets payment results only while the
        // activity is registered.
        EventBus.getDefault().register(this)
        vm.initPayments()
        if (type == BUY_TYPE_DEAL) {
            showTransactionBuyingTipDialog()
        }
    }

    private fun showTransactionBuyingTipDialog() {
        val binding = LayoutDialogTransactionCountDownTipsBinding.inflate(
            layoutInflater
        )
        val dialog = CustomDialog(
            this,
            binding.getRoot(),
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER)
        // Back presses and outside taps cannot close the dialog, so the enabled button is the only
        // way out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        binding.cbButton.text = I18nHelper.getStr(R.string.woyiyuedumaijiabidu)
        binding.ivImage.setImageResource(R.mipmap.img_mjbd)
        val gradientDrawable = GradientDrawable()
        val screenDensity: Float = BTUtils.getScreenDensity(this)
        // The radius scales with density. For example, 30 at density 3.0 gives 90 pixels.
        gradientDrawable.cornerRadius = 30 * screenDensity
        gradientDrawable.setColor(Color.parseColor("#C1C1C1"))
        binding.btnGotIt.setBackground(gradientDrawable)
        // The button starts grey and disabled and is enabled only while the checkbox is ticked.
        binding.btnGotIt.isEnabled = false

        binding.btnGotIt.setOnClickListener(View.OnClickListener {
            if (dialog.isShowing()) {
                dialog.dismiss()
            }
        })

        binding.cbButton.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            val gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = 30 * screenDensity
            if (b) {
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                gradientDrawable.colors =
                    intArrayOf(Color.parseColor("#22A8FD"), Color.parseColor("#5963FC"))
            } else {
                gradientDrawable.setColor(Color.parseColor("#C1C1C1"))
            }

            binding.btnGotIt.setBackground(gradientDrawable)
            // The label is replaced on every toggle, ticked or not.
            binding.btnGotIt.text = I18nHelper.getStr(R.string.woyizhixiao)
            binding.btnGotIt.isEnabled = b
        })

        dialog.show()
    }

    /**
     * Unregistering before super stops payment events from reaching this instance once it is being
     * torn down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }

    @Composable
    override fun Content() {
        // For an unknown type, finish is called during composition and nothing is drawn.
        when (type) {
            BUY_TYPE_FLK -> FlkBuyScreen(vm)
            BUY_TYPE_SQK -> SqkBuyScreen(vm)
            BUY_TYPE_88VIP -> Vip88BuyScreen(vm)
            BUY_TYPE_DEAL -> DealBuyScreen(vm)
            else -> finish()
        }
    }

    /**
     * Delivered on the main thread, so the toasts and finish can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventCenter: EventCenter<*>) {
        if (eventCenter.getEventCode() == WxPayReceiver.WXPAY_EVENT_CODE) {
            // The cast assumes every event with this code carries a WxPayCallBack. Any other
            // payload throws here.
            val wxPayCallBack = eventCenter.data as WxPayCallBack
            // Return codes are compared case-insensitively. Codes other than SUCCESS, FAIL and
            // CANCEL are ignored, and only SUCCESS closes the page.
            if ("SUCCESS".equals(wxPayCallBack.return_code, ignoreCase = true)) {
                ToastT.success(I18nHelper.getStr(R.string.zhifuchenggong))
                finish()
            } else if ("FAIL".equals(wxPayCallBack.return_code, ignoreCase = true)) {
                ToastT.normal(I18nHelper.getStr(R.string.zhifushibai))
            } else if ("CANCEL".equals(wxPayCallBack.return_code, ignoreCase = true)) {
                ToastT.normal(I18nHelper.getStr(R.string.zhifuquxiao))
            }
        }
    }
}
