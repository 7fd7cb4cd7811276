/*
 * Binds one limited-discount recommendation block. It splits the title into a main part and a
 * bracketed suffix, and links the "more" view to the discount list screen. It then shows the time
 * left as days and hours and fills a horizontal game list. `initView` must run before any item
 * click, because it stores the fragment that those clicks use to open game detail.
 */
package com.sy277.app1.core.view.main.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.databinding.RecommendItemLimitDiscountBinding
import com.sy277.app1.core.view.game.LimitDiscountFragment
import com.sy277.app1.model.main.recommend.NewRecommendLimitDiscountVo
import com.sy277.app2.utils.I18nHelper
import java.math.BigDecimal

class RecommendLimitHolder(c: Context) :
    AbsItemHolder<NewRecommendLimitDiscountVo, RecommendLimitHolder.VHolder>(c) {

    /**
     * Host fragment taken from the adapter's tags; it stays null when no fragment was tagged, and
     * item clicks then do nothing.
     */
    var f: BaseFragment<*>? = null
    override fun initView(view: View?) {
        super.initView(view)
        // Reads the fragment that the list adapter stored under `R.id.tag_fragment`
        // (`ExchangeRecordFragment` tags its adapter the same way).
        f = tags.get(R.id.tag_fragment) as BaseFragment<*>?
    }

    override fun getLayoutResId(): Int {
        return R.layout.recommend_item_limit_discount
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    override fun onBindViewHolder(holder: VHolder, item: NewRecommendLimitDiscountVo) {
        // Without `d` nothing is bound, so a recycled view keeps whatever it showed before.
        val page = item.d ?: return
        holder.bd?.run {
            // Full-width brackets become ASCII ones so the check and split below find them in
            // either form.
            val s = (page.title ?: "").replace("（", "(").replace("）", ")").trim()
            if (s.contains("(") && s.endsWith(")")) {
                // Splitting at the first "(" keeps the bracket in the second part. For
                // example, "Sale(3 days)" becomes "Sale" and "(3 days)". Titles without a trailing
                // bracketed part are shown whole in the first view.
                val splitAt = s.indexOf("(")
                tvTitle.text = s.substring(0, splitAt)
                tvTitle2.text = s.substring(splitAt)
            } else {
                tvTitle.text = s
                tvTitle2.text = ""
            }
            tvMore.setOnClickListener {
                FragmentHolderActivity.startFragmentInActivity(
                    mContext,
                    LimitDiscountFragment.newInstance((page.param?.discountEid ?: 0).toString())
                )
            }
            val list = page.list ?: arrayListOf()
            // With an empty list, the time text and the list view are left as they were.
            if (list.isNotEmpty()) {
                // `extend_endtime` is a seconds value held as text; it is multiplied by 1000 to
                // compare with the millisecond clock, and a null value counts as zero.
                val countdown =
                    (BigDecimal(page.extend_endtime ?: "0").toPlainString().toLong() * 1000) - System.currentTimeMillis()
                // Example: 2 days 5 h 30 min left gives `day2` = 5.5 h, `hour` = 5, `hour2` = 30
                // min, no carry, `day` = 2, so the text reads 2 days and 6 hours. A past end time
                // makes every part zero or negative, and the text is then empty.
                val day2 = countdown % (24 * 60 * 60 * 1000)
                val hour = day2 / (60 * 60 * 1000)
                val hour2 = day2 % (60 * 60 * 1000)
                // 23 full hours plus a partial hour round up into one more day.
                val carry = hour2 > 0 && hour == 23L
                val day = countdown / (24 * 60 * 60 * 1000) + (if (carry) 1 else 0)
                var l = ""
                if (day > 0) {
                    l += I18nHelper.getStr1(R.string.hc_fmt_days, day)
                }
                if (hour2 > 0 && !carry) {
                    // A partial hour is rounded up, so 5 h 30 min is shown as 6 hours.
                    l += I18nHelper.getStr1(R.string.hc_fmt_hours, hour + 1)
                }
                tvTime.text = l
                rlv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                val ad = LimitDiscountAdapter(list)
                ad.setOnItemClickListener { _, _, pos ->
                    list[pos].apply {
                        f?.goGameDetail(this.gameid, this.game_type)
                    }
                }
                rlv.adapter = ad
            }
        }
    }

    class VHolder(view: View?) : AbsHolder(view) {
        /**
         * The binding is null when no view is given, and `onBindViewHolder` then skips all
         * binding.
         */
        val bd = view?.let { RecommendItemLimitDiscountBinding.bind(it) }
    }
}
