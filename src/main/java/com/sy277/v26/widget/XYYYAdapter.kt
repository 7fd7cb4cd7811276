/*
 * Binds appointment list entries into cells through the QuickAdapter base, which inflates each
 * cell with getVB and fills it with bindView. Clicks do not navigate here. They store the game id
 * and status in the default MMKV instance and post events on the default EventBus for a subscriber
 * to act on.
 */
package com.sy277.v26.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameAppointmentListData
import com.sy277.app.databinding.SubItemXyyyBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app2.utils.I18nHelper
import com.sy277.v21.ui.adapter.QuickAdapter
import com.sy277.v26.model.BookEvent
import com.sy277.v26.model.BookJump
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

class XYYYAdapter(list: MutableList<GameAppointmentListData>) :
    QuickAdapter<GameAppointmentListData, SubItemXyyyBinding>(list) {
    override fun getVB(parent: ViewGroup): SubItemXyyyBinding {
        return SubItemXyyyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun bindView(vb: SubItemXyyyBinding, data: GameAppointmentListData, position: Int) {
        vb.constraintRoot.setOnClickListener {
            // Both values are written before BookJump is posted, so they are already stored when
            // the event is dispatched.
            MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK", data.gameid)
            MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK_STATUS", data.status)
            // A null or non-numeric id or type falls back to 0. For example, a gameid of "abc"
            // posts BookJump(0, …).
            EventBus.getDefault().post(BookJump(data.gameid?.toIntOrNull() ?: 0, data.game_type?.toIntOrNull() ?: 0))
        }
        vb.btnBook.setOnClickListener {
            EventBus.getDefault().post(BookEvent(data))
        }
        GlideUtils.loadRoundImage(vb.root.context, data.gameicon, vb.icon)
        // Null text fields become empty strings so that a recycled cell never keeps the text of an
        // earlier item.
        vb.tvName.text = data.gamename_a ?: ""
        vb.tvGenre.text = data.genre_str ?: ""
        vb.tvOnline.text = data.online_text ?: ""
        vb.tvCount.text =
            I18nHelper.getStr1(R.string.code_68a8237e, data.reserve_count)
        // Status 1 gets the gray button background. Status 10 and every other value share the main
        // background and differ only in the label.
        when (data.status) {
            1 -> {
                vb.btnBook.text = I18nHelper.getStr(R.string.yiyuyue)
                vb.btnBook.setBackgroundResource(R.drawable.shape_bg_gray_book_button)
            }
            10 -> {
                vb.btnBook.text = I18nHelper.getStr(R.string.yishangxian)
                vb.btnBook.setBackgroundResource(R.drawable.bg_shape_main_12)
            }
            else -> {
                vb.btnBook.text = I18nHelper.getStr(R.string.yuyue)
                vb.btnBook.setBackgroundResource(R.drawable.bg_shape_main_12)
            }
        }
    }
}
