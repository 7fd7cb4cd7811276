/*
 * Decodes one ranking section from JSON; every field has a default, so absent keys give empty
 * strings or an empty game list, and picUrl reads from pic_url.
 */
package com.sy277.app2.jp.home.rank

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RankingNew(
    val alias: String = "",
    val title: String = "",
    @SerialName("pic_url")
    val picUrl: String = "",
    val list: List<GameInfoVo> = arrayListOf()
)
