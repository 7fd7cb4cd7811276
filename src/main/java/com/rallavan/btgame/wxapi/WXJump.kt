/*
 * Opens a WeChat game in one of two ways: as a mini program through the WeChat SDK, or as a web
 * link through an ACTION_VIEW intent. Before opening, both paths stamp the game with the current
 * time and store it via DBUtils. When a required field is missing, they return without doing
 * anything.
 */
package com.rallavan.btgame.wxapi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.sy277.app.core.data.model.game.wx.WxGameVo
import com.sy277.app.db.DBUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXJump {
    var channelTag = "CBgAAoXkpQY9Z9y7qSkMW"

    fun sdkJump(
        activity: Activity,
        vo: WxGameVo?
    ){
        if (null == vo) return
        val userName = vo.user_name
        if (null == userName || userName.isEmpty()) return
        save2db(vo)
        val wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false)
        val req = WXLaunchMiniProgram.Req()
        // The "@app" suffix is stripped from user_name to form the mini program id, so "abc@app"
        // becomes "abc".
        req.userName = userName.replace("@app", "")
        req.path = "?wxgamepro=Cps$channelTag"
        //目前支持整型 0-正式版；1-测试版；2-体验版。默认为0
        req.miniprogramType = 0
        wxapi.sendReq(req)
    }

    fun urlJump(
        activity: Activity,
        vo: WxGameVo?
    ){
        if (null ==vo) return
        val linkUrl = vo.link_url
        // Only links starting with "http", which includes "https", go on to be saved and opened.
        if (null == linkUrl || linkUrl.isEmpty() || !linkUrl.startsWith("http")) return
        save2db(vo)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(linkUrl)
        activity.startActivity(intent)
    }

    private fun save2db(vo: WxGameVo) {
        val wxBox= DBUtils.getWxBox()
        vo.last = System.currentTimeMillis()
        wxBox.put(vo)
    }
}
