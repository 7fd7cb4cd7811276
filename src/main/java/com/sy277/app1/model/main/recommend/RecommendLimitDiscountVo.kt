/*
 * Mutable model of a limited discount block: display strings, an optional jump parameter and its
 * games.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean

import java.util.ArrayList

class RecommendLimitDiscountVo {
    var param: AppBaseJumpInfoBean.ParamBean? = null
    /**
     * Starts as an empty list rather than null, though it may still be set to null.
     */
    var game_items: List<RecommendLimitDiscountGameItem>? = ArrayList()
    var title = ""

    var tp_type = ""

    var title_color = ""

    var background = ""

    var position = ""

    var region = ""
}
