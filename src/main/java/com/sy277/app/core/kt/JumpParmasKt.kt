/*
 * Holds the parameters of an in-app jump. Each field carries both a kotlinx SerialName and a Gson
 * SerializedName with the same key, so either library maps the same JSON names. Every property has
 * a default, so missing keys decode as 0, an empty string or null. toParamBean copies the values
 * into the Java-side AppBaseJumpInfoBean.ParamBean used elsewhere.
 */
package com.sy277.app.core.kt

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JumpParmasKt(
    @SerialName("game_type")
    @SerializedName("game_type")
    var gameType: Int = 0,
    @SerialName("gameid")
    @SerializedName("gameid")
    var gameid: Int = 0,
    @SerialName("newsid")
    @SerializedName("newsid")
    var newsid: String = "",
    @SerialName("target_url")
    @SerializedName("target_url")
    var targetUrl: String = "",
    @SerialName("browser_url")
    @SerializedName("browser_url")
    var browserUrl: String = "",
    @SerialName("game_list_id")
    @SerializedName("game_list_id")
    var gameListId: Int = 0,
    @SerialName("share_title")
    @SerializedName("share_title")
    var shareTitle: String = "",
    @SerialName("share_text")
    @SerializedName("share_text")
    var shareText: String = "",
    @SerialName("share_target_url")
    @SerializedName("share_target_url")
    var shareTargetUrl: String = "",
    @SerialName("share_image")
    @SerializedName("share_image")
    var shareImage: String = "",
    @SerialName("trial_list")
    @SerializedName("trial_list")
    var trialList: Int = 0,
    @SerialName("trial_id")
    @SerializedName("trial_id")
    var trialId: String = "",
    @SerialName("page_id")
    @SerializedName("page_id")
    var pageId: Int = 0,
    @SerialName("genre_id")
    @SerializedName("genre_id")
    var genreId: Int = 0,
    @SerialName("discount_eid")
    @SerializedName("discount_eid")
    var discountEid: Int = 0,
    var video_param: VideoParamKt? = null
)

// ================= 转换方法 =================

/**
 * 将 JumpParmasKt 转换为 AppBaseJumpInfoBean.ParamBean
 */
fun JumpParmasKt.toParamBean(): AppBaseJumpInfoBean.ParamBean {
    // A new bean is filled on each call, so later edits to it do not touch this object. Fifteen
    // fields are copied by assignment; video_param is not, so the bean keeps its own default for
    // any video data.
    val paramBean = AppBaseJumpInfoBean.ParamBean()
    paramBean.game_type = this.gameType
    paramBean.gameid = this.gameid
    paramBean.target_url = this.targetUrl
    paramBean.browser_url = this.browserUrl
    paramBean.game_list_id = this.gameListId
    paramBean.newsid = this.newsid
    paramBean.share_title = this.shareTitle
    paramBean.share_text = this.shareText
    paramBean.share_target_url = this.shareTargetUrl
    paramBean.share_image = this.shareImage
    paramBean.trial_list = this.trialList
    paramBean.trial_id = this.trialId
    paramBean.page_id = this.pageId
    paramBean.genre_id = this.genreId
    paramBean.discount_eid = this.discountEid
    return paramBean
}
