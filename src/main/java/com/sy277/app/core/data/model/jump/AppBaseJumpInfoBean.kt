package com.sy277.app.core.data.model.jump

import kotlinx.serialization.Serializable

/**
 * A jump as the server sends it: page_type names the page and param carries its arguments.
 */
@Serializable
open class AppBaseJumpInfoBean(var page_type: String? = null, var param: ParamBean? = null) {
    @Serializable
    class ParamBean(
        var game_type: Int = 0,
        var gameid: Int = 0,
        var newsid: String = "",
        var target_url: String = "",
        var browser_url: String = "",
        var game_list_id: Int = 0,
        var share_title: String = "",
        var share_text: String = "",
        var share_target_url: String = "",
        var share_image: String = "",
        var trial_list: Int = 0,
        var trial_id: String = "",
        var page_id: Int = 0,
        var genre_id: Int = 0,
        var discount_eid: Int = 0,
    )
}
