/*
 * Holds shared cloud-game helpers: a login gate, an orientation lookup and a check of whether
 * cloud play is allowed. The orientation comes from the server and is cached per game in MMKV. The
 * cache is read back when the response is empty, unrecognised or the request throws. The play
 * check posts an api name to the shared endpoint from an IO coroutine and decodes the state and
 * status fields of the reply.
 */
package com.sy277.v30.cloud.model

import android.content.Context
import android.util.Log
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app.network.OkGoApiBuilder
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.http.URL
import com.sy277.v27.external.RobotApi
import com.sy277.v27.external.uploadCloudError
import com.sy277.v28.model.CloudGameDetailResultGameInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.TreeMap

/**
 * 这里辅助判断游戏是否支持云游戏，以及云游戏通用接口
 */
class CloudGameHelper {

    /**
     * The callback runs only for a logged-in user. Otherwise the login screen opens and the
     * callback is not called.
     */
    fun checkLogin(context: Context, cb: () -> Unit) {
        if (UserInfoModel.getInstance().isLogined) {
            cb.invoke()
        } else {
            AuthActivity.jump(context)
        }
    }

    /**
     * 获取游戏信息 包括横竖屏信息
     */
    fun getCloudGameInfo(gameId: String,cb:(isLandScape:Boolean) -> Unit) {
        // If building the URL or starting the request throws, the cached orientation is still
        // delivered, an error toast is shown and the failure is reported.
        try{
            val url = URL.CloudGameInfoUrl + gameId
            HttpHelper.getInstance().doGet(url) { json: String ->
                if (json.isNotEmpty()) {
                    // Parsing has two stages: a syntax error is logged and gives null, and a
                    // decode failure is swallowed by runCatching. Both lead to the cache fallback.
                    val info = runCatching {
                        val element = try {
                            GlobalLenientParser.json.parseToJsonElement(json)
                        } catch (e: Exception) {
                            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                            null
                        }
                        element?.let { GlobalLenientParser.decodeElement(it, CloudGameDetailResultGameInfo.serializer()) }
                    }.getOrNull()
                    // Only the exact strings "portrait" and "landscape" are recognised. Each is
                    // stored before the callback, so game 42 in portrait sets CG_GAMEDETAIL_42 to
                    // false for later fallbacks.
                    if (info?.game_rotation == "portrait") {
                        MMKV.defaultMMKV().putBoolean("CG_GAMEDETAIL_$gameId",false)
                        cb.invoke(false)
                    }else if (info?.game_rotation == "landscape") {
                        MMKV.defaultMMKV().putBoolean("CG_GAMEDETAIL_$gameId",true)
                        cb.invoke(true)
                    }else {
                        onCacheOrientation(gameId,cb)
                    }
                }else {
                    onCacheOrientation(gameId,cb)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastT.error(I18nHelper.getStr(R.string.code_68a82446))
            onCacheOrientation(gameId,cb)
           RobotApi.uploadCloudError(
               I18nHelper.getStr(R.string.hc_server),
               "0",
               gameId,
               "0",
               I18nHelper.getStr1(R.string.code_68a82448, URL.CloudGameInfoUrl, gameId)
           )
        }
    }

    private fun onCacheOrientation(gameId: String,cb:(isLandScape:Boolean) -> Unit) {
        // A game never cached defaults to true, meaning landscape.
        val cacheOrientation =  MMKV.defaultMMKV().getBoolean("CG_GAMEDETAIL_$gameId",true)
        cb.invoke(cacheOrientation)
    }

    /**
     * 检查云游戏是否可打
     */
    fun checkCloudCanPlay(cb: (canPlay: Boolean) -> Unit) {
        // Each call launches on a new IO scope, so building the request stays off the caller's
        // thread.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val data = TreeMap<String, String>()
            data["api"] = "check_able_enter_vegame"
            val postData = OkGoApiBuilder().createPostData(data)
            val postPrams = TreeMap<String, String>()
            postPrams["data"] = postData
            // The request carries the encoded payload together with the AES token.
            postPrams["aeskey_token"] = BaseApp.instance().getAesToken()
            HttpHelper.getInstance().doPost(URL.getHttpUrl(), postPrams) { response ->
                var canPlay = false
                try {
                    val jsonObject = JSONObject(response)
                    val state = jsonObject.optString("state", "err")
                    if (state == "ok") {
                        val jsonObjectData = jsonObject.optJSONObject("data")
                        val status = jsonObjectData?.optInt("status", 0) ?: 0
                        canPlay = status == 1
                    }
                } catch (e: Exception) {
                    println(I18nHelper.getStr(R.string.code_68a82449))
                }
                cb(canPlay)
            }
        }
    }

    fun add2history(infoVo:GameInfoVo,isLandscape:Boolean ) {
    }

}
