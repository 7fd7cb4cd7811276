package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

/**
 * 游戏列表-游戏项
 */
@Serializable
data class TransferGameListData(
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameid: Int = 0,
    val gamename: String = "",
    val gameicon: String = "",
    val game_type: Int = 0,
    val genre_name: String = "",
    val discount:String = "",
    val index_id:String = "",
    val applytime:String = "",
    val endtime: Long = 0
)
