/*
 * Decodes a payload holding table plaque entries.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RecommendTP{
    /**
     * Key pos_2; if absent, the list stays empty.
     */
    @SerialName("pos_2")
    var pos2: List<TablePlaqueVo> = ArrayList()
}
