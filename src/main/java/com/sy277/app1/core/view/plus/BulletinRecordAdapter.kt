/*
 * Lists recent wheel prizes, one TextView row each, showing the winner's nickname and the prize
 * remarks. The adapter sets a vertical layout manager itself when it is attached, and its rows are
 * built in code from the constructor's context.
 */
package com.sy277.app1.core.view.plus

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app1.model.plus.LotteryRecordVo

/** The wheel page's bulletin of recent prizes: who won what, one line each. */
class BulletinRecordAdapter(
    private val list: List<LotteryRecordVo>,
    private val fragment: PlusActiveFragment,
    private val context: Context,
) : RecyclerView.Adapter<BulletinRecordAdapter.Holder>() {

    class Holder(val tv: TextView) : RecyclerView.ViewHolder(tv)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        /**
         * Sets a vertical LinearLayoutManager when the RecyclerView has none, so the caller needs
         * no setup; a manager set beforehand is kept.
         */
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The row uses the constructor's context rather than the parent's, with 12sp text and pixel
     * padding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textSize = 12f
        setTextColor(Color.parseColor("#333333"))
        setPadding(24, 6, 24, 6)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val vo = list[position]
        // The nickname and the remarks are joined with a single space, e.g. "Tom won 10 points".
        holder.tv.text = "${vo.user_nickname} ${vo.remarks}"
    }

    override fun getItemCount() = list.size
}
