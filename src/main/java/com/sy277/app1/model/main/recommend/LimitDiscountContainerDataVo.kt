/*
 * Serializable holder for a limit-discount section: display strings plus a nullable game list,
 * decoded with kotlinx.serialization.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

@Serializable
class LimitDiscountContainerDataVo {
    var banner_pic: String = ""
    var description: String = ""
    var game_type: String = ""
    var labels: String = ""
    var list: MutableList<LimitDiscountContainerDataGameVo>? = mutableListOf()
    var pic_url: String = ""
    var title: String = ""
    /**
     * Unlike the other strings, defaults to "0" when absent.
     */
    var extend_endtime: String = "0"

}
