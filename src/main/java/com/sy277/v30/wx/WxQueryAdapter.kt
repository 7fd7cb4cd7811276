/*
 * Binds mini game search results. Each row shows the name, two category names, the brief intro and
 * a rounded icon. Its button launches the game through WXJump, by SDK or by URL depending on
 * NewFindGameCenterFragment.isWxSDKJump.
 */
package com.sy277.v30.wx

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.rallavan.btgame.wxapi.WXJump
import com.sy277.app.core.data.model.game.wx.WxGameVo
import com.sy277.app.databinding.ItemWxGameQueryBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v21.ui.adapter.QuickAdapter
import java.util.ArrayList

class WxQueryAdapter(val c: Context) :
    QuickAdapter<WxGameVo, ItemWxGameQueryBinding>(ArrayList()) {
    override fun getVB(parent: ViewGroup): ItemWxGameQueryBinding {
        return ItemWxGameQueryBinding.inflate(LayoutInflater.from(c), parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(vb: ItemWxGameQueryBinding, data: WxGameVo, position: Int) {
        vb.tvName.text = data.appname
        vb.tvGenre.text = "${data.category_2_name} ${data.category_3_name}"
        vb.tvIntro.text = data.brief_intro
        GlideUtils.loadRoundImage(c, data.logo_square, vb.icon)

        vb.btn.setOnClickListener {
            // The launch needs an Activity; with any other context the button does nothing.
            if (c is Activity) {
                if (NewFindGameCenterFragment.isWxSDKJump) {
                    WXJump.sdkJump(c, data)
                } else {
                    WXJump.urlJump(c, data)
                }
            }
        }
    }
}
