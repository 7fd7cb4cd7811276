/*
 * Binds an H5DataVo item to the JPH5Layout in its view holder. Each bind sets the click callbacks
 * and then passes the item to setData. detail opens the game page through the hosting fragment,
 * and play opens BrowserActivity for the game. Neither callback does anything when no fragment is
 * attached.
 */
package com.sy277.v26.holder

import android.app.Activity
import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.v26.widget.JPH5Layout

class JPH5Holder(context: Context) : AbsItemHolder<H5DataVo, JPH5VH>(context) {
    override fun onBindViewHolder(holder: JPH5VH, item: H5DataVo) {
       // If the binding or its jp view is null, the safe-call chain gives null, so setData is
       // skipped as well.
       holder.vb?.jp?.apply {
           setCb(object :JPH5Layout.OnClickCallback{
               override fun detail(info: GameInfoVo) {
                   _mFragment?.goGameDetail(info.gameid, info.game_type)
               }

               override fun play(info: GameInfoVo) {
                   val userInfo = UserInfoModel.getInstance().userInfo
                   _mFragment?.run {
                       // Play does nothing when UserInfoModel holds no user info; otherwise the
                       // game name and id go to the browser as strings.
                       if (userInfo!=null){
                           // Without a download url the game is opened through the token login page
                           BrowserActivity.newInstance(
                               this.activity as Activity?,
                               info.gameDownloadUrl.orEmpty().ifBlank {
                                   "https://sdk.example/index.php/H5sdk/token_login?gameid=" + info.gameid + "&tgid=" + userInfo.tgid + "&uid=" + userInfo.uid + "&token=" + userInfo.token + "&" + "comefrom" + "=" + "1" + "&" + "from_type" + "=" + "1"
                               },true,info.gamename_a,info.gameid.toString()
                           )
                       }
                   }
               }
           })
       }?.setData(item)
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_jp_h5
    }

    override fun createViewHolder(view: View): JPH5VH {
        return JPH5VH(view)
    }
}
