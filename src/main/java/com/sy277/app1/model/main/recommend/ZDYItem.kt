package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean

class ZDYItem {
    /**
     * Only param is nullable; every text field defaults to an empty string.
     */
    var param: AppBaseJumpInfoBean.ParamBean? = null
    var pic: String = ""

    //轮播 约张
    var jump_target: String = ""

    //轮播 榜
    var zdy_name: String = ""

    //轮播/弹窗/榜
    var zdy_name2: String = ""

    //轮播 约张
    var zdy_genre_name: String = ""

    //轮播 约张
    var zdy_des: String = ""

    //约张  榜
    var page_type: String = ""

}
