/*
 * Binds a mini-game row: the text and a rounded icon come from the item. The button checks a flag
 * shared across the whole fragment to choose between the SDK jump and the URL jump. That flag is
 * read when the button is tapped, not when the row is bound.
 */
package com.sy277.app.core.data.model.game.wx

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import com.rallavan.btgame.wxapi.WXJump
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.ItemWxGameQueryBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.v21.ui.NewFindGameCenterFragment

/** A mini-game row of the list: icon, name, categories, intro; its button opens the game in WeChat. */
class WxGameHolder(context: Context) : AbsItemHolder<WxGameVo, WxGameHolder.ViewHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_wx_game_query

    override fun createViewHolder(view: View): ViewHolder = ViewHolder(view)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, item: WxGameVo) {
        val vb = holder.vb
        vb.tvName.text = item.appname
        // The two category names are joined with one space, so an empty second name leaves a
        // trailing space.
        vb.tvGenre.text = "${item.category_2_name} ${item.category_3_name}"
        vb.tvIntro.text = item.brief_intro
        GlideUtils.loadRoundImage(mContext, item.logo_square, vb.icon)
        vb.btn.setOnClickListener {
            // A tap does nothing when the context is not an Activity, because both jump routes
            // need one.
            val activity = mContext as? Activity ?: return@setOnClickListener
            if (NewFindGameCenterFragment.isWxSDKJump) {
                WXJump.sdkJump(activity, item)
            } else {
                WXJump.urlJump(activity, item)
            }
        }
    }

    class ViewHolder(view: View) : AbsHolder(view) {
        /**
         * The binding is made once per row view, so later binds reuse its child references.
         */
        val vb: ItemWxGameQueryBinding = ItemWxGameQueryBinding.bind(view)
    }
}
