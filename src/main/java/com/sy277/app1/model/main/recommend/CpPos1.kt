/*
 * Holds the pos1 banner list, which defaults to an empty list, not null.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.banner.BannerVo

data class CpPos1(
    var pos1: List<BannerVo>? = ArrayList()
)
