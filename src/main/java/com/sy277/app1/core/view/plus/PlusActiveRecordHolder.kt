/*
 * Binds one lottery history entry into an item_plus_active_record row, showing its time as a
 * formatted date-time and its remarks, with null remarks shown as empty text.
 */
package com.sy277.app1.core.view.plus

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemPlusActiveRecordBinding
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import com.sy277.app1.parseTime

class PlusActiveRecordHolder(c: Context): AbsItemHolder<LotteryHistoryDataVo, PlusActiveRecordHolder.VHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_plus_active_record
    }

    override fun onBindViewHolder(holder: VHolder, item: LotteryHistoryDataVo) {
        // VHolder holds a null binding when it was created without a view, and such rows are left
        // unbound.
        val bd = holder.bd ?: return

        // addtime is in seconds; the multiply by 1000 gives parseTime milliseconds.
        bd.tv1.text = item.addtime.times(1000L).parseTime("yyyy-MM-dd HH:mm:ss")
        bd.tv2.text = item.remarks ?: ""
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    class VHolder(view: View?) : AbsHolder(view) {
        val bd = if (view != null) ItemPlusActiveRecordBinding.bind(view) else null
    }
}
