/*
 * Binds Plus membership record rows from a list of records: each row shows when the record was
 * added, its expiry text and its remarks, with missing strings shown as blank.
 */
package com.sy277.app1.core.adapter.plus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sy277.app.R
import com.sy277.app1.model.plus.PlusRecordDataVo
import com.sy277.app1.parseTime

class PlusRecordAdapter(l: List<PlusRecordDataVo>) :
    BaseQuickAdapter<PlusRecordDataVo, BaseViewHolder>(R.layout.i_plus_record,l) {
    override fun convert(helper: BaseViewHolder, item: PlusRecordDataVo?) {
        if (item==null) return

        // addtime is treated as seconds and scaled to milliseconds before formatting, so
        // 1700000000 becomes 1700000000000, and the newline in the pattern splits the date and
        // time across two lines.
        val timeTxt=item.addtime.times(1000L).parseTime("yyyy/MM/dd\nHH:mm:ss")
        helper.setText(R.id.tvTime,timeTxt)

        helper.setText(R.id.tvDays,item.expiry_time?:"")

        helper.setText(R.id.tvType,item.remarks?:"")
    }
}
