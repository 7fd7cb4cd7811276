/*
 * Binds one GameInfoVo into the item_game_normal row: the shared game view gets the whole object,
 * then the row shows either a free block with an optional daily gift line or an enabled button
 * labelled for cloud play or download. Every click only opens game detail through _mFragment, so
 * nothing happens while it is null.
 */
package com.sy277.v30.cloud.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.databinding.ItemGameNormalBinding
import com.sy277.app2.utils.I18nHelper

class CloudGameItemHolder(context: Context) :
    AbsItemHolder<GameInfoVo, CloudGameItemHolder.ViewHolder>(context) {

    override fun getLayoutResId(): Int = R.layout.item_game_normal

    override fun createViewHolder(view: View): ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(viewHolder: ViewHolder, vo: GameInfoVo) {
        viewHolder.vb.gil.setData(vo)

        val game_type = vo.game_type
        viewHolder.vb.vAction.setOnClickListener {
            _mFragment?.goGameDetail(vo.gameid, game_type)
        }
        // Only is_free() == 1 takes this branch, and each branch sets visibility on the views it
        // touches, so a recycled row cannot keep the other branch's state.
        if (vo.is_free() == 1) {
            viewHolder.vb.llFree.visibility = View.VISIBLE
            viewHolder.vb.tvDownload.visibility = View.INVISIBLE
            viewHolder.vb.tvDownload.isEnabled = false
            // The gift line needs free_desc and a non-empty amount; otherwise GONE removes its
            // space.
            if (vo.free_desc != null && !TextUtils.isEmpty(vo.free_desc.amount)) {
                viewHolder.vb.tvFree.visibility = View.VISIBLE
                viewHolder.vb.tvFree.text =
                    I18nHelper.getStr1(R.string.hc_fmt_daily_gift, vo.free_desc.amount)

            } else {
                viewHolder.vb.tvFree.visibility = View.GONE
            }
        } else {
            viewHolder.vb.llFree.visibility = View.GONE

            viewHolder.vb.tvDownload.visibility = View.VISIBLE
            viewHolder.vb.tvDownload.isEnabled = true
            // This changes the label only, since both labels lead to the same detail screen.
            if(vo.isCloudGame()){
                viewHolder.vb.tvDownload.text = getS(R.string.yunwan)
            }else{
                viewHolder.vb.tvDownload.text = getS(R.string.xiazai)
            }
            //去游戏详情 获取下载信息
            viewHolder.vb.tvDownload.setOnClickListener {
                _mFragment?.goGameDetail(vo.gameid, game_type)
            }
        }
    }

    class ViewHolder(view: View) : AbsHolder(view) {
        var vb: ItemGameNormalBinding

        init {
            vb = ItemGameNormalBinding.bind(view)
        }
    }
}
