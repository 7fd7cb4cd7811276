/*
 * Binds a game entry to the item_game_collection layout for a list adapter. onBindViewHolder sets
 * a click that opens game detail and passes the item to the shared gil layout. It then picks one
 * badge state: free, hot, or otherwise a play or discount label chosen by game_type. Each branch
 * sets the visibility of every view it toggles, so a recycled row does not keep the previous
 * game's badge.
 */
package com.sy277.v26.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.utils.I18nHelper

class GameCollectionItemHolder(context: Context) :
    AbsItemHolder<GameInfoVo, GameCollectionVH>(context) {

    override fun getLayoutResId() = R.layout.item_game_collection

    override fun createViewHolder(view: View) = GameCollectionVH(view)

    override fun onBindViewHolder(holder: GameCollectionVH, vo: GameInfoVo) {
        // If vb is null, binding does nothing.
        holder.vb?.apply {
            vAction.setOnClickListener {
                _mFragment?.goGameDetail(vo.gameid, vo.game_type)
            }
            //设置图片和共用布局
            gil.setData(vo)
            val gameType = vo.game_type
            when {
                // Free is checked before hot, so a game flagged as both shows only the free block.
                vo.is_free() == 1 -> {
                    llFree.visibility = View.VISIBLE
                    ivRewan.visibility = View.GONE
                    tvDownload.visibility = View.GONE
                    jpGroup.visibility = View.GONE
                    tvDownload.isEnabled = false

                    val gcInfo = vo.free_desc
                    // The daily gift line appears only when free_desc exists and its amount is
                    // non-empty; for example, an amount of "10" is filled into the
                    // hc_fmt_daily_gift format.
                    if (gcInfo != null&&!TextUtils.isEmpty(gcInfo.amount)) {
                        tvFree.visibility = View.VISIBLE
                        tvFree.text = I18nHelper.getStr1(R.string.hc_fmt_daily_gift,gcInfo.amount)
                    }else{
                        tvFree.visibility = View.GONE
                    }


                }

                vo.is_hot() == 1 -> {
                    llFree.visibility = View.GONE
                    ivRewan.setImageResource(R.mipmap.gi_rewan)
                    ivRewan.visibility = View.VISIBLE

                    tvDownload.visibility = View.GONE
                    jpGroup.visibility = View.GONE
                    tvDownload.isEnabled = false
                }

                else -> {
                    ivRewan.visibility = View.GONE
                    llFree.visibility = View.GONE
                    tvDownload.visibility = View.GONE
                    jpGroup.visibility = View.GONE
                    // Only this branch enables tvDownload; the free and hot branches disable it.
                    tvDownload.isEnabled = true
                    // Types 3 and 9 show the play label and skip the discount checks.
                    if (gameType == 3||gameType == 9) {
                        //开始玩
                        tvDownload.text = getS(R.string.kaishiwan)
                        tvDownload.visibility = View.VISIBLE
                    } else if (vo.showDiscount() == 1) {
                        // Type 1 shows the discount inline in tvDownload, for example a discount1
                        // of 5 followed by the zhe string; type 2 uses jpGroup instead, and other
                        // types show no badge.
                        if (gameType == 1) {
                            tvDownload.visibility = View.VISIBLE
                            tvDownload.text = "${vo.discount1}${getS(R.string.zhe)}"
                        } else if (gameType == 2) {
                            //精品游戏的折扣
                            jpGroup.visibility = View.VISIBLE
                            // Prefixing an empty string turns discount1 into text.
                            tvJpZk.text = "" + vo.discount1
                        }
                    }
                }
            }
        }
    }

}
