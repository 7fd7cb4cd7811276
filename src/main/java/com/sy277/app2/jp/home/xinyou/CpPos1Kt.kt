/*
 * Serializable holder for a nullable list of TablePlaqueVo items, read from the JSON key "pos_1"
 * or the alternate "pos1".
 */
package com.sy277.app2.jp.home.xinyou

import com.sy277.app1.model.main.recommend.TablePlaqueVo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class CpPos1Kt(
    @SerialName("pos_1")
    @JsonNames("pos1")
    val pos1: List<TablePlaqueVo>? = null
)
