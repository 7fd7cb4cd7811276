/*
 * Binds the two gift-card tabs from counts kept in the companion object, not from the bound item,
 * so setNormal and setPurchase must run before the row binds. Tapping a tab stores which side is
 * chosen and posts a BooleanEvent on the default EventBus, true for the left (normal) tab. The tab
 * colours follow the stored side the next time the row binds.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.core.view.game.BooleanEvent
import com.sy277.app1.model.game.GameCardTitleVo
import org.greenrobot.eventbus.EventBus

/**
 * The two tabs of a game's gift cards with their counts: the normal cards and those for
 * recharging (card_type 2). A tap posts a [BooleanEvent], true for the normal ones.
 */
class CardListTitleHolder(c: Context?) : AbsItemHolder<GameCardTitleVo, CardListTitleHolder.ViewHolder>(c) {

    override fun getLayoutResId(): Int = R.layout.item_card_list_title

    override fun createViewHolder(view: View?): ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, item: GameCardTitleVo) {
        // The counts come from the companion's normal and purchase fields and are formatted into
        // the tab string resources; the GameCardTitleVo item carries no data.
        holder.normal.text = mContext.getString(R.string.card_tab_normal, normal)
        holder.purchase.text = mContext.getString(R.string.card_tab_purchase, purchase)
        // The chosen tab is blue and the other grey; e.g. after choose(false), purchase turns blue
        // at the next bind.
        holder.normal.setTextColor(if (isLeft) Color.parseColor("#288DFF") else Color.parseColor("#666666"))
        holder.purchase.setTextColor(if (isLeft) Color.parseColor("#666666") else Color.parseColor("#288DFF"))
        holder.normal.setOnClickListener { choose(true) }
        holder.purchase.setOnClickListener { choose(false) }
    }

    private fun choose(left: Boolean) {
        // Only the stored flag changes here; the colours stay as they are until the row is
        // rebound.
        isLeft = left
        EventBus.getDefault().post(BooleanEvent(left))
    }

    class ViewHolder(view: View?) : AbsHolder(view) {
        val normal: TextView = findViewById(R.id.tv_normal)
        val purchase: TextView = findViewById(R.id.tv_purchase)
    }

    companion object {
        /**
         * These fields are shared by every instance of this holder, so all its rows show the same
         * counts and the same chosen side.
         */
        private var normal = 0
        private var purchase = 0
        private var isLeft = true

        fun setNormal(count: Int) {
            normal = count
            // Setting the normal count also resets the choice to the left tab.
            isLeft = true
        }

        fun setPurchase(count: Int) {
            purchase = count
        }
    }
}
