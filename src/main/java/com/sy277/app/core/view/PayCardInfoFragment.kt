/*
 * Fills the card page from the CardlistBean in the arguments: name, contents, usage, the recharge
 * condition and, when set, its period. The claim button checks login, then asks the view model for
 * the card and shows it in a gift dialog or an error toast. The recharge button opens the ZF route
 * through JPActivity.
 */
package com.sy277.app.core.view

import android.os.Bundle
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app.core.data.model.game.GetCardInfoBean
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.game.dialog.CardDialogHelper
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A gift card paid for by recharging (card_type 2): what it holds, what recharge it asks
 * (need_pay_type 1 in total, 2 in the month, need_pay_total fen) in which period, with buttons to
 * claim it and to recharge.
 */
class PayCardInfoFragment : BaseFragment<GameViewModel>() {

    override fun getLayoutResId(): Int = R.layout.fragment_pay_card_info

    override fun getContentResId(): Int = R.id.content_layout

    /**
     * Looked up from the arguments on each access, so initView reads it once into c.
     */
    private val card: CardlistBean
        get() = requireArguments().getSerializable("card") as CardlistBean

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(card.cardname)
        val c = card
        text(R.id.tv_card_name, c.cardname)
        text(R.id.tv_card_content, c.cardcontent)
        text(R.id.tv_card_usage, c.cardusage.ifBlank { getS(R.string.qingzaiyouxineiduihuanshiyong) })
        // need_pay_total is in fen, and moving the point two places gives yuan: 1050 becomes
        // "10.5", and 10000 becomes "100", because toPlainString turns the stripped 1E+2 back into
        // plain digits.
        val yuan = BigDecimal(c.need_pay_total).movePointLeft(2).stripTrailingZeros().toPlainString()
        text(
            R.id.tv_card_condition, when (c.need_pay_type) {
                1 -> getString(R.string.card_need_pay_total, yuan)
                2 -> getString(R.string.card_need_pay_month, yuan)
                else -> getS(R.string.card_need_pay_none)
            }
        )
        // The period line is filled only when an end time is set; otherwise the layout's own text
        // stays.
        if (c.need_pay_end > 0) {
            val f = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            // The begin and end times are Unix seconds, multiplied by 1000 for Date's
            // milliseconds.
            text(R.id.tv_card_time, getString(R.string.card_pay_period, f.format(Date(c.need_pay_begin * 1000)), f.format(Date(c.need_pay_end * 1000))))
        }
        findViewById<TextView>(R.id.tv_get).setOnClickListener { getCard(c) }
        findViewById<TextView>(R.id.tv_recharge).setOnClickListener { JPActivity.jump(PageRoutes.ZF, _mActivity, true) }
        showSuccess()
    }

    private fun text(id: Int, s: String) {
        findViewById<TextView>(id).text = s
    }

    private fun getCard(c: CardlistBean) {
        // Claiming needs a logged-in user; when checkLogin returns false, the click ends here.
        if (!checkLogin()) return
        mViewModel?.getCardInfo(c.gameid, c.cardid, object : OnBaseCallback<GetCardInfoBean>() {
            override fun onSuccess(data: GetCardInfoBean?) {
                // A success with null data shows nothing.
                data?.let { CardDialogHelper(this@PayCardInfoFragment).showGiftDialog(it.card, false, "") }
            }

            override fun onFailure(msg: String?) {
                ToastT.error(msg ?: getS(R.string.hc_unknown_error))
            }
        })
    }

    companion object {
        fun newInstance(card: CardlistBean) = PayCardInfoFragment().apply {
            arguments = Bundle().apply { putSerializable("card", card) }
        }
    }
}
