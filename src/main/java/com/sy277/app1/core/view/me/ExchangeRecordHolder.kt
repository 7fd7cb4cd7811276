/*
 * Binds one exchange record into an item_exchange_record row, putting the remarks in the first
 * text view and the addtime (seconds scaled to milliseconds) as a formatted date-time in the
 * second; the ViewHolder binds its view once and keeps the binding for reuse.
 */
package com.sy277.app1.core.view.me

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemExchangeRecordBinding
import com.sy277.app1.model.exchange.ExchangeItemDataVo
import com.sy277.app1.parseTime

class ExchangeRecordHolder(c: Context) :
    AbsItemHolder<ExchangeItemDataVo, ExchangeRecordHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.item_exchange_record
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ExchangeItemDataVo) {
        val binding = holder.b
        binding.t11.text = item.remarks
        binding.t22.text = (item.addtime * 1000L).parseTime("yyyy-MM-dd HH:mm:ss")
    }

    override fun createViewHolder(view: View?): ViewHolder {
        // A null view is replaced by an empty View, so the binding is always created from a
        // non-null view.
        return ViewHolder(view ?: View(mContext))//使用自定义ViewHolder
    }

    class ViewHolder(v: View) : AbsHolder(v) {
        val b: ItemExchangeRecordBinding = ItemExchangeRecordBinding.bind(v)
    }
}
