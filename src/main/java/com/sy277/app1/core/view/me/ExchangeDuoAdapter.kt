/*
 * Lists the desc of each ExchangeDataVo as one plain TextView row. The rows are built in code with
 * no layout file.
 */
package com.sy277.app1.core.view.me

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app1.model.exchange.ExchangeDataVo

/** What one exchange code gave, one line each, when it gave several things. */
class ExchangeDuoAdapter(private val list: List<ExchangeDataVo>) :
    RecyclerView.Adapter<ExchangeDuoAdapter.Holder>() {

    class Holder(val tv: TextView) : RecyclerView.ViewHolder(tv)

    /**
     * setPadding takes pixels, so these 24/12 values don't scale with screen density, while
     * textSize is read in sp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textSize = 14f
        setTextColor(Color.parseColor("#333333"))
        setPadding(24, 12, 24, 12)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Shows only the desc field; the list is read as given and never changed here.
        holder.tv.text = list[position].desc
    }

    override fun getItemCount() = list.size
}
