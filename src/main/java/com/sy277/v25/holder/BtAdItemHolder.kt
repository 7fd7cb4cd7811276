/*
 * Shows a BtEnterMenuVo as a horizontal row of banner images. Each bind clears the row's
 * LinearLayout and adds a 15dp leading spacer, one 125x53dp image per banner, and a 5dp trailing
 * spacer. Each image is loaded through GlideLoadHelper. A click passes that banner to
 * jumpByKotlin.
 */
package com.sy277.v25.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.BaseItemHolder
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.databinding.BtItemBannerBinding
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app1.core.data.model.game.BtEnterMenuVo

class BtAdItemHolder(c: Context) : BaseItemHolder<BtEnterMenuVo, BtAdItemHolder.VHolder>(c) {

    override fun getLayoutResId(): Int {
        return R.layout.bt_item_banner
    }

    override fun createViewHolder(v: View?): VHolder {
        return VHolder(v)
    }

    override fun onBindViewHolder(h: VHolder, item: BtEnterMenuVo) {
        val bd = h.bd ?: return
        // Child views are rebuilt on every bind. Clearing first stops a recycled row from keeping
        // the images of an earlier item.
        bd.ll.removeAllViews()
        bd.ll.addView(createSpaceView(false))
        // A null list leaves only the two spacers.
        item.list?.forEach { menu ->
            bd.ll.addView(createImageView(menu))
        }
        bd.ll.addView(createSpaceView(true))
    }

    private fun createImageView(item: BannerVo): View {
        val iv = AppCompatImageView(this.mContext)
        iv.scaleType = ImageView.ScaleType.FIT_XY
        // FIT_XY stretches each picture to exactly 125x53dp. The 10dp end margin separates
        // neighbouring images.
        iv.layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(125f), SizeUtils.dp2px(53f)).apply {
            marginEnd = SizeUtils.dp2px(10f)
        }
        GlideLoadHelper.load(mContext, item.pic, iv)

        iv.setOnClickListener {
            this.jumpByKotlin(item as JumpKt)
        }
        return iv
    }

    private fun createSpaceView(isEnd: Boolean): View {
        return View(this.mContext).apply {
            // The last image's 10dp margin plus this 5dp spacer gives 15dp at the end, matching
            // the 15dp leading spacer.
            layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(if (isEnd) 5f else 15f), SizeUtils.dp2px(15f))
        }
    }

    class VHolder(v: View?) : AbsHolder(v) {
        /**
         * The binding is made once, when the holder is built. A null view gives a null binding,
         * and onBindViewHolder then returns early.
         */
        val bd: BtItemBannerBinding? = if (v != null) BtItemBannerBinding.bind(v) else null
    }

}
