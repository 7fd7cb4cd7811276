/*
 * Holds the Compose state for a per-game daily sign-in gift screen and fills it from two HTTP GET
 * calls. init loads the sign-in flag, the received count, the date range and the gift card list
 * for the current game gg. sign submits today's sign-in, then either patches one card in place or
 * calls init again to reload everything. Both calls do nothing without gg and a logged-in user
 * auth, and both show a warning toast for a non-ok state or any exception.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.BTUtils
import com.sy277.app2.jp.pages.game.sign.GdCardListItem
import com.sy277.app2.jp.pages.game.sign.GdSignBR
import com.sy277.http.HttpHelper

import kotlinx.serialization.json.JsonHelper
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

/**
 * Fields are Compose snapshot holders, so the screen recomposes when a response callback changes
 * them; cards keeps the server's order, which sign relies on when it indexes by days.
 */
class GameQDVM: BaseJPGameVM() {


    //游戏信息
    val game = mutableStateOf<GameInfoVo?>(null)
    //签到天数
    val days = mutableIntStateOf(0)

    //开始时间
    val startTime = mutableStateOf("")
    //结束时间
    val endTime = mutableStateOf("")
    //今日是否签到
    val signedTody = mutableStateOf(false)
    //可签到的礼包卡
    val cards = mutableStateListOf<GdCardListItem>()


    /**
     *初始化
     **/
    fun init(){
        // game mirrors gg at once, before any network result arrives.
        game.value = gg
        launch {
            gg?.run {
                val game_id = gameid

                // With no logged-in user no request is sent and the earlier values stay, apart
                // from game and the days reset below.
                UserInfoModel.getInstance().userAuth?.let {
                    val uid = it.uid
                    val token = it.token
                    val url = "https://mob.gameportal.example/index.php/Activitysigngift/init?json=1&game_id=${game_id}&uid=$uid&token=${token}"
                    HttpHelper.instance.doGet(url){
                        try {
                            val br = GdSignBR.fromJson(JsonHelper.parse(it))
                            if(br.state == "ok"){
                                // The server sends the flag and the count as strings; only a value
                                // of 1 counts as signed today.
                                signedTody.value = br.data.signedToday.toInt() == 1
                                days.intValue = br.data.receivedCount.toInt()
                                br.data.cardList.run {
                                    if(this.isNotEmpty()){
                                        // Only the first card sets the date range, and its times
                                        // are in seconds, so each is multiplied by 1000 for
                                        // milliseconds before formatting as yyyy-MM-dd.
                                        val begintime = first().begintime.toLong()
                                        //开始时间
                                        val beginTimeStamp = BTUtils.formatTimeStamp(begintime * 1000, "yyyy-MM-dd")
                                        startTime.value = beginTimeStamp

                                        val endtime = first().endtime.toLong()
                                        // An endtime of 0 or less means no end date, shown as an
                                        // empty string.
                                        if(endtime>0){
                                            //结束时间
                                            val endTimeStamp = BTUtils.formatTimeStamp(endtime * 1000, "yyyy-MM-dd")
                                            endTime.value = endTimeStamp
                                        }else{
                                            endTime.value = ""
                                        }
                                        // The cards are replaced only when the list is non-empty;
                                        // an empty list leaves the previous cards in place.
                                        cards.clear()
                                        cards.addAll(this)

                                    }


                                }
                            }else{
                                ToastT.warning(br.msg?:"err")
                            }
                        }catch (e: Exception){
                            ToastT.warning(e.message ?: "err")
                        }
                    }
                }
            }

        }

        // This runs right after launch is called, not inside the response callback.
        days.intValue = 0

    }

    /**
     *签到
     **/
    fun sign(){
        launch {
            gg?.run {
                val game_id = gameid

                UserInfoModel.getInstance().userAuth?.let {
                    val uid = it.uid
                    val token = it.token
                    val url = "https://mob.gameportal.example/index.php/Activitysigngift/onSign?json=1&game_id=${game_id}&uid=$uid&token=${token}"
                    HttpHelper.instance.doGet(url){
                        try {
                            val obj = JsonHelper.parse(it).safeObject()
                            // A missing state gives null, and null.equals("ok") is false, so the
                            // response falls through to the msg toast.
                            if(obj.safe("state")?.safeString().equals("ok")){
                                signedTody.value = true
                                days.intValue += 1


                                (obj.safe("data")?.safeObject()?.safe("card")?.safeString("") ?: "").run {
                                    // A blank or missing card id falls back to a full reload
                                    // through init.
                                    if(isBlank()){
                                        init()
                                    }else{
                                        //将当前卡片修改为可领取
                                        cards.removeAt(days.intValue-1).let {
                                            cards.add(days.intValue-1,it.copy(
                                                id = this
                                            ))
                                        }

                                    }

                                }

                            }else{
                                ToastT.warning(obj.safe("msg")?.safeString()?:"err")
                            }
                        }catch (e: Exception){
                            ToastT.warning(e.message ?: "err")
                        }
                    }
                }
            }

        }
    }

}
