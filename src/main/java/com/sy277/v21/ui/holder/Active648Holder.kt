/*
 * Binds one Active648Item into an item_active648 row: names, icon and genre, a card line with a
 * styled title prefix, and three tap actions. Tapping ivBtn posts a CardEvent on the default
 * EventBus, tvDownload hands the item's GameInfoVo to OneKeyDownloadHelper, and vAction opens
 * GameDetailFragment. The download listener comes from getDownloadListener, and resumeState runs
 * before the click handler is set so a rebound row shows the current download state.
 */
package com.sy277.v21.ui.holder

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import cn.cj.dl.model.DlProgress
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.databinding.ItemActive648Binding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.utils.I18nHelper
import com.sy277.v21.Active648Item
import com.sy277.v21.event.CardEvent
import com.sy277.v24.HolderDLEasyDlListener
import com.sy277.v24.OneKeyDownloadHelper
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale

class Active648Holder(context: Context): AbsItemHolder<Active648Item,BindingHolder<ItemActive648Binding>>(context) {
    override fun getLayoutResId(): Int {
        return R.layout.item_active648
    }

    override fun createViewHolder(view: View): BindingHolder<ItemActive648Binding> {
        return BindingHolder(ItemActive648Binding.bind(view))
    }

    override fun onBindViewHolder(
        holder: BindingHolder<ItemActive648Binding>,
        item: Active648Item
    ) {
        val vb=holder.vb

        // The second name line has four cases: no gamename_b with type 3 or 9 shows only the H5
        // label; no gamename_b otherwise hides it; with gamename_b, types 3 and 9 append the label
        // after a space and other types show the name alone.
        if(item.gamename_b.isNullOrEmpty()){
            if(item.game_type==3||item.game_type==9){
                vb.tvName2.visibility=View.VISIBLE
                vb.tvName2.text=I18nHelper.getStr(R.string.hc_h5_game)
            }else{
                vb.tvName2.visibility=View.GONE
            }
        }else{
            vb.tvName2.visibility=View.VISIBLE
            if(item.game_type==3||item.game_type==9){
                vb.tvName2.text="${item.gamename_b} ${I18nHelper.getStr(R.string.hc_h5_game)}"
            }else{
                vb.tvName2.text=item.gamename_b
            }
        }

        GlideUtils.loadRoundImage(mContext, item.gameicon, vb.icon, R.mipmap.ic_placeholder)
        vb.tvName.text=item.gamename_a?:""
        // "RPG • Card" becomes "RPG·Card"; a null genre gives an empty string.
        vb.tvGenre.text=item.genre_str?.replace(" \u2022 ","\u00b7")?:""

        val title = getS(R.string.active648_card) + " : "
        // The libaoneirong text and colons are stripped so the content follows the title's own
        // colon; a null cardinfo or content leaves only the title.
        val cardContent = title + (item.cardinfo?.cardcontent?.replace(getS(R.string.libaoneirong), "")
            ?.replace(":", "")?.replace(": ", "") ?: "")
        val builder= SpannableStringBuilder(cardContent)
        val absoluteSizeSpan= AbsoluteSizeSpan(SizeUtils.sp2px(16f))
        // Both spans cover only [0, title.length), so just the title prefix is 16sp and coloured;
        // EXCLUSIVE_EXCLUSIVE keeps them from spreading to text inserted at either edge.
        builder.setSpan(absoluteSizeSpan,0,title.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val foregroundColorSpan= ForegroundColorSpan(Color.parseColor("#D0401E"))
        builder.setSpan(foregroundColorSpan,0,title.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        vb.tvContent.text=builder

        val gameInfoVo=item.toGameInfo()
        val dl=getDownloadListener(item.gameid,vb.tvDownload)
        OneKeyDownloadHelper.resumeState(vb.tvDownload,gameInfoVo,dl)
        vb.ivBtn.setOnClickListener {
            // adapterPosition is read when tapped, not when bound, so the event carries the row's
            // current position; a null cardid is sent as an empty string.
            EventBus.getDefault().post(CardEvent(item.cardid?:"",holder.adapterPosition))
        }
        vb.tvDownload.setOnClickListener {
            OneKeyDownloadHelper.clickDownload(mContext,gameInfoVo,dl)
        }
        vb.vAction.setOnClickListener {
            FragmentHolderActivity.startFragmentInActivity(mContext, GameDetailFragment.newInstance(item.gameid,item.game_type))
        }
    }

    private fun appendArray(arr:List<String>?):String{
        var str=""
        arr?.forEach {
            str="$str$it \u00b7 "
        }
        return if (arr != null) "" else str.substring(0,str.length-4)
    }

    private fun getDownloadListener(gameId:Int,tv: TextView): HolderDLEasyDlListener {
        // A listener already registered for this game id is reused and pointed at this row's
        // TextView, so progress keeps showing after the row is recycled.
        var dl=OneKeyDownloadHelper.getDL(gameId)
        if(dl!=null){
            dl.bindText(tv)
        }
        return dl?:object :HolderDLEasyDlListener(gameId,tv){
            override fun onWait() {
                freshText("0.0%")
            }

            override fun onProgress(progress: DlProgress) {
                // A size of zero or less becomes 1 to avoid dividing by zero; current 512 of size
                // 2048 gives 25.0%, and any ratio above 100 is shown as 0.0%.
                val all=if(progress.size<=0) 1L else progress.size
                val current=progress.current
                var p=current*100.0/all
                if(p>100.0) p=0.0
                // Locale.CHINESE keeps a dot as the decimal separator whatever the device locale.
                freshText("${String.format(Locale.CHINESE,"%.1f",p)}%")
            }

            override fun onFinish(file: File) {
                //安装包下载完成
                if (OneKeyDownloadHelper.checkInstalled(gameId,null)) {
                    freshText(I18nHelper.getStr(R.string.hc_open))
                } else {
                    freshText(I18nHelper.getStr(R.string.hc_install))
                }
                OneKeyDownloadHelper.install(file)
            }
        }
    }
}
