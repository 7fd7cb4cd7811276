/*
 * Builds the modal dialogs for the plus membership screens. Each show method inflates its own view
 * binding and wraps the root in a CustomDialog of fixed or screen-filling size. It blocks
 * back-press and outside-touch dismissal, fills the views, then shows the dialog. Callers pass a
 * lambda for the confirm button; depending on the method, it runs before or after the dialog
 * closes. The companion holds process-wide payment state, written by setGoodsId and tested by
 * check.
 */
package com.sy277.app1.core.view.dlg

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DPlusBuyBinding
import com.sy277.app.databinding.DPlusFreeBinding
import com.sy277.app.databinding.DPlusRecordBinding
import com.sy277.app.databinding.DPlusTipsBinding
import com.sy277.app.databinding.DlgNonPlusCouponBinding
import com.sy277.app.databinding.DlgPlusActiveRewardBinding
import com.sy277.app1.core.adapter.plus.PlusRecordAdapter
import com.sy277.app1.model.plus.LotteryRewardVo
import com.sy277.app1.model.plus.PlusRecordDataVo
import com.sy277.app2.jp.pages.flk.FlkPrice
import com.sy277.jp.page.vip88.RateArr

class PlusDialogHelper {

    /**
     * State on the companion is shared by every instance and lasts for the whole process, so
     * values set by one screen stay visible to later ones until overwritten.
     */
    companion object {
        var payRate: RateArr? = null
        var pay_sort: List<Int> = ArrayList()
        var flk: FlkPrice? = null
        var type: Int = 0
        var type2: Int = 0
        var rmb: Int = 0
        var day: Int = 0
        var flkName: String? = null
        /**
         * True only once pay_sort has at least one entry and payRate is set; both start empty or
         * null, so callers must assign them first.
         */
        fun check(): Boolean {
            return pay_sort.isNotEmpty() && payRate != null
        }

        /**
         * Maps a goods id to type and day count and stores amount in rmb; e.g. setGoodsId(30, 3)
         * leaves type=3, rmb=30, day=30. Any id other than 2, 3 or 4 returns false and changes
         * nothing, and type2 is never touched here.
         */
        fun setGoodsId(amount: Int, gid: Int): Boolean {
            when (gid) {
                2 -> {
                    type = 2;rmb = amount;day = 7;return true
                }
                3 -> {
                    type = 3;rmb = amount;day = 30;return true
                }
                4 -> {
                    type = 4;rmb = amount;day = 360;return true
                }
                else -> {
                    return false
                }
            }
        }
    }

    fun showPlusTip(c: Context, icon: Int, title: String, info: String) {
        val bd = DPlusTipsBinding.inflate(LayoutInflater.from(c))
        // Only the close button ends this dialog, and it runs no callback.
        CustomDialog(c, bd.root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            bd.iv.setImageResource(icon)
            bd.tv.text = title
            bd.tvInfo.text = info
            bd.iBtnClose.setOnClickListener { dismiss() }
            show()
        }
    }

    fun showPlusRecord(c: Context, l: List<PlusRecordDataVo>) {
        // An empty list returns at once without showing anything.
        if (l.isEmpty()) return
        val bd = DPlusRecordBinding.inflate(LayoutInflater.from(c))
        CustomDialog(c, bd.root, SizeUtils.dp2px(308f), SizeUtils.dp2px(298f), Gravity.CENTER).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            Glide.with(bd.ivButtonBg).load(R.drawable.svg_ic_bg_button_no).into(bd.ivButtonBg)
            bd.rlv.layoutManager = LinearLayoutManager(c)
            bd.rlv.adapter = PlusRecordAdapter(l)
            bd.tvClose.setOnClickListener { dismiss() }
            show()
        }
    }

    fun showPlusFree(c: Context, jump: () -> Unit) {
        val bd = DPlusFreeBinding.inflate(LayoutInflater.from(c))
        CustomDialog(c, bd.root, SizeUtils.dp2px(281f), SizeUtils.dp2px(256f), Gravity.CENTER).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            Glide.with(bd.ivButtonBg).load(R.drawable.svg_ic_bg_button_no).into(bd.ivButtonBg)
            // tvClose dismisses and then runs jump, while tvClose1 only dismisses.
            bd.tvClose.setOnClickListener { dismiss();jump.invoke() }
            bd.tvClose1.setOnClickListener { dismiss() }
            show()
        }
    }

    fun showPlusBuy(c: Context, level: Int, f: () -> Unit) {
        val bd = DPlusBuyBinding.inflate(LayoutInflater.from(c))
        CustomDialog(c, bd.root, SizeUtils.dp2px(281f), SizeUtils.dp2px(256f), Gravity.CENTER).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Levels 2, 3 and 4 use the same codes as the type values set by setGoodsId; any other
            // level gets the generic title.
            bd.tvTitle.text = when (level) {
                2 -> c.resources.getText(R.string.ninyichenggongkaitongplusyuekahuiyuan)
                3 -> c.resources.getText(R.string.ninyichenggongkaitongplusjikahuiyuan)
                4 -> c.resources.getText(R.string.ninyichenggongkaitongplusniankahuiyuan)
                else -> c.resources.getText(R.string.ninyichenggongshiyongplushuiyuan)
            }
            Glide.with(bd.ivButtonBg).load(R.drawable.svg_ic_bg_button_no).into(bd.ivButtonBg)
            // This is the only way out of the dialog, and f runs before dismiss.
            bd.tvClose.setOnClickListener { f.invoke();dismiss() }
            show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCoupon(bd: DlgPlusActiveRewardBinding, count: Int) {
        bd.tv1.text = "$count"
        bd.tv2.text = bd.root.context.resources.getString(R.string.yuandaijinquan)
        bd.tvInfo.text = bd.root.context.resources.getString(R.string.active_coupon1)
        bd.tvInfo.visibility = View.VISIBLE
        bd.ivT.setImageResource(R.drawable.dlg_plus_active_record_t1)
    }

    @SuppressLint("SetTextI18n")
    private fun setInteger(bd: DlgPlusActiveRewardBinding, count: Int) {
        bd.tv1.text = "$count"
        bd.tv2.text = bd.root.context.resources.getString(R.string.jifen)
        bd.tvInfo.text = bd.root.context.resources.getString(R.string.active_integral1)
        bd.tvInfo.visibility = View.VISIBLE
        bd.ivT.setImageResource(R.drawable.dlg_plus_active_record_t1)
    }

    @SuppressLint("SetTextI18n")
    private fun setPlus(bd: DlgPlusActiveRewardBinding, count: Int) {
        bd.ivT.setImageResource(R.drawable.dlg_plus_active_record_t1)
        bd.tv1.text = "$count"
        bd.tv2.text = bd.root.context.resources.getString(R.string.tianplushuiyuan)
        bd.tvInfo.visibility = View.GONE
    }

    /**
     * This and the three helpers below hide the count views and show one message in tv3. They
     * differ in the header image, and setTimes and setNoRecord make ivT invisible instead.
     */
    private fun setNothing(bd: DlgPlusActiveRewardBinding) {
        bd.ivT.setImageResource(R.drawable.dlg_plus_active_record_t3)
        bd.tv1.visibility = View.GONE
        bd.tv2.visibility = View.GONE
        bd.tv3.visibility = View.VISIBLE
        bd.tvInfo.visibility = View.GONE
        bd.tv3.text = bd.root.context.resources.getString(R.string.active_nothing)
    }

    private fun setLess(bd: DlgPlusActiveRewardBinding) {
        bd.ivT.setImageResource(R.drawable.dlg_plus_active_record_t2)
        bd.tv1.visibility = View.GONE
        bd.tv2.visibility = View.GONE
        bd.tv3.visibility = View.VISIBLE
        bd.tvInfo.visibility = View.GONE
        bd.tv3.text = bd.root.context.resources.getString(R.string.active_task)
    }

    private fun setTimes(bd: DlgPlusActiveRewardBinding) {
        bd.ivT.visibility = View.INVISIBLE
        bd.tv1.visibility = View.GONE
        bd.tv2.visibility = View.GONE
        bd.tv3.visibility = View.VISIBLE
        bd.tvInfo.visibility = View.GONE
        bd.tv3.text = bd.root.context.resources.getString(R.string.active_lottery_times)
    }

    private fun setNoRecord(bd: DlgPlusActiveRewardBinding) {
        bd.ivT.visibility = View.INVISIBLE
        bd.tv1.visibility = View.GONE
        bd.tv2.visibility = View.GONE
        bd.tv3.visibility = View.VISIBLE
        bd.tvInfo.visibility = View.GONE
        bd.tv3.text = bd.root.context.resources.getString(R.string.active_lottery_record_none)
    }

    fun showDlg(c: Context, target: Int, vo: LotteryRewardVo?, f: () -> Unit = {}) {
        val bd = DlgPlusActiveRewardBinding.inflate(LayoutInflater.from(c))
        CustomDialog(c, bd.root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            if (vo != null) {
                // A non-null vo wins, with its type string picking the layout and its amount
                // filling the count. A null or unknown type calls no helper, leaving the layout as
                // inflated.
                when (vo.type ?: "") {
                    "coupon" -> setCoupon(bd, vo.amount)
                    "integral" -> setInteger(bd, vo.amount)
                    "vip" -> setPlus(bd, vo.amount)
                    "thanks" -> setNothing(bd)
                }
            } else {
                // Without vo, target is a code with hardcoded amounts; e.g. target 6 shows 30 via
                // setInteger, and any unlisted code such as 0 or 10 falls to setLess.
                when (target) {
                    1 -> setInteger(bd, 10)
                    3 -> setInteger(bd, 100)
                    4 -> setNothing(bd)
                    6 -> setInteger(bd, 30)
                    9 -> setTimes(bd)
                    12 -> setNoRecord(bd)

                    2 -> setCoupon(bd, 1)
                    5 -> setCoupon(bd, 20)
                    7 -> setPlus(bd, 7)
                    8 -> setCoupon(bd, 5)
                    else -> setLess(bd)
                }
            }
            // f defaults to a no-op and runs before dismiss; this button is the only exit.
            bd.tvButton.setOnClickListener { f.invoke();dismiss() }
            show()
        }
    }

    fun showNonPlusCouponDialog(c: Context, f: () -> Unit = {}) {
        val bd = DlgNonPlusCouponBinding.inflate(LayoutInflater.from(c))
        // Sized in pixels to the app screen width and height rather than MATCH_PARENT.
        CustomDialog(c, bd.root, ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight(), Gravity.CENTER).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // btn runs f and then closes, while iBtnClose closes without calling f.
            bd.btn.setOnClickListener { f.invoke();dismiss() }
            bd.iBtnClose.setOnClickListener { dismiss() }
            show()
        }
    }

    fun tmp() {
    }
}
