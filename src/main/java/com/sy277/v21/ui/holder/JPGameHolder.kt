/*
 * Binds a GameInfoVo into an item_jp_game card: images, names, free-gift or download state, a
 * discount badge, coupon and label tags, an accelerator badge, and a tap on v that opens
 * GameDetailFragment. Each branch sets visibility both ways because holders are reused and must
 * clear what an earlier item showed. Badge backgrounds are new GradientDrawables sized from xPad1
 * and xPad4, which are converted once from 1pt and 4pt when the holder is built.
 */
package com.sy277.v21.ui.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.databinding.ItemJpGameBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.utils.I18nHelper

class JPGameHolder(context: Context) : AbsItemHolder<GameInfoVo,BindingHolder<ItemJpGameBinding>>(context) {
    var xPad4=AdaptScreenUtils.pt2Px(4f)
    var xPad1=AdaptScreenUtils.pt2Px(1f)
    override fun getLayoutResId(): Int {
        return R.layout.item_jp_game
    }

    override fun createViewHolder(view: View): BindingHolder<ItemJpGameBinding>{
        // The passed view is ignored and a fresh binding is inflated without a parent, so its root
        // has no layout params until onBindViewHolder sets them.
        return BindingHolder(ItemJpGameBinding.inflate(LayoutInflater.from(mContext)))
    }

    override fun onBindViewHolder(holder: BindingHolder<ItemJpGameBinding>, item: GameInfoVo) {
        val vb=holder.vb
        // Set on every bind because the parentless root would otherwise have no width or height
        // rules.
        vb.root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //大图
        GlideUtils.loadRoundImage(mContext,item.pic, vb.iv, R.mipmap.img_placeholder_v_2)
        //小图
        GlideUtils.loadRoundImage(mContext,item.gameicon,vb.icon, R.mipmap.ic_placeholder)
        //A名称
        vb.tvName.text = item.gamename_a
        //标签赠送
        if (item.is_free() == 1) {
            // INVISIBLE rather than GONE keeps the button's space so the layout does not shift,
            // and disabling it blocks taps on free games.
            vb.llFree.visibility = View.VISIBLE
            vb.tvDownload.visibility = View.INVISIBLE
            vb.tvDownload.isEnabled = false
            //显示赠送
            if (item.free_desc == null || TextUtils.isEmpty(item.free_desc?.amount)) {
                vb.tvFree.visibility = View.GONE
            } else {
                vb.tvFree.visibility = View.VISIBLE
                vb.tvFree.text = I18nHelper.getStr1(R.string.hc_fmt_daily_gift, item.free_desc?.amount)
            }
        } else {
            vb.llFree.visibility = View.GONE
            vb.tvDownload.visibility = View.VISIBLE
            vb.tvDownload.isEnabled = true
        }

        //B名称
        vb.name2.visibility=View.VISIBLE
        // Types 3 and 9 format gamename_b through code_68a822f7 at 13sp, or show only the H5 label
        // when there is no B name; other types show the B name as it is or hide the line.
        if (!TextUtils.isEmpty(item.gamename_b)) {
            if(item.game_type==3||item.game_type==9){
                vb.name2.text=I18nHelper.getStr1(R.string.code_68a822f7,item.gamename_b)
                vb.name2.textSize=13f
            }else{
                vb.name2.text=item.gamename_b
            }
        } else {
            if(item.game_type==3||item.game_type==9){
                vb.name2.text=I18nHelper.getStr(R.string.hc_h5_game)
            }else{
                vb.name2.visibility=View.GONE
            }
        }

        //折扣
        item.isLowDiscount()
        // showDiscount() picks the badge: 0 hides it, 1 shows discount, 2 shows flash_discount,
        // and any other value hides it after the shared padding and colour setup.
        if(item.showDiscount()==0){
            vb.tvDiscount.visibility=View.GONE
        }else{
            vb.tvDiscount.visibility=View.VISIBLE
            val background=GradientDrawable()
            // With xPad1 as 1pt in pixels the radius is 12pt, and the padding is 4pt left and
            // right, 2pt top and bottom.
            background.cornerRadius=(xPad1 * 12f)
            vb.tvDiscount.setPadding(xPad4, xPad1*2, xPad4, xPad1*2)
            vb.tvDiscount.setTextColor(ContextCompat.getColor(mContext,lib.core.R.color.white))

            if(item.showDiscount()==1){
                vb.tvDiscount.text = "${(item.discount)}${getS(R.string.zhe)}"
                background.setColor(Color.parseColor("#FF3600"))
            }else if(item.showDiscount()==2){
                val str="${(item.flash_discount)}${getS(R.string.zhe)}"
                vb.tvDiscount.text = str
                background.setColor(Color.parseColor("#FF3600"))
                background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            }else{
                vb.tvDiscount.visibility=View.GONE
            }
            vb.tvDiscount.background= background
        }

        //游戏类型和游戏简介
        vb.tvGenre.text=item.genreStr
        vb.tvDes.text=item.game_summary

        //代金券
        if (item.has_coupon == 1) {
            // Same 12pt rounded badge as the discount, but filled with the coupon colour and white
            // text.
            val background=GradientDrawable()
            background.setColor(Color.parseColor("#FFFCAF14"))
            background.cornerRadius=(xPad1 * 12f)
            vb.tvTag1.visibility = View.VISIBLE
            vb.tvTag1.background = background
            vb.tvTag1.text = getS(R.string.daijinquan)
            vb.tvTag1.setTextColor(-0x1)
        } else {
            vb.tvTag1.visibility = View.GONE
        }

        //第二标签
        if(item.first_label != null){
            vb.tvTag2.text = item.first_label?.label_name
            vb.tvTag2.visibility=View.VISIBLE
        } else {
            vb.tvTag2.visibility = View.GONE
        }

        if (item.gameAccelerator == 1) {
            // The tag_first tag records that this ViewStub was inflated; a stub can be inflated
            // only once, so later binds on the same row only toggle visibility.
            val localView: Any? = vb.vsSpeed.getTag(R.id.tag_first)
            if (localView == null) {
                vb.vsSpeed.inflate()
                vb.vsSpeed.setTag(R.id.tag_first, "true")
            }
            vb.vsSpeed.visibility = View.VISIBLE
        } else {
            vb.vsSpeed.visibility = View.GONE
        }

        vb.v.setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(mContext,
                GameDetailFragment.newInstance(item.gameid,item.game_type)
            )
        }
    }
}
