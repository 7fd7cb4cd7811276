package com.sy277.app.core.kt

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean

// ================= 转换方法 =================

/**
 * 将 JumpParmasKt 转换为 AppBaseJumpInfoBean.ParamBean
 */
fun JumpParmasKt.toParamBean(): AppBaseJumpInfoBean.ParamBean {
    // This maps each camelCase property to its snake_case ParamBean field, 15 in all. ParamBean
    // fields not listed keep whatever value ParamBean() gives them.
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
