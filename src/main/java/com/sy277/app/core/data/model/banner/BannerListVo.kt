/*
 * Pairs a nullable list of banners with an integer game type.
 */
package com.sy277.app.core.data.model.banner

class BannerListVo(
    val data:List<BannerVo>?,
    val game_type:Int
)
