package com.sy277.app.core.data.model.game

import com.sy277.app2.model.kt.GameLabelKt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Every field has a default, so missing fields in the response still deserialize.
@Serializable
data class GameAppointmentListData(
    val gameid: String = "",      //游戏id
    val online_text: String = "",  //上线时间提示
    val online_time_time: String = "",      //上线时间
    val begintime: String = "",    //上线时间
    var reserve_count: Int = 0,  //预约人数
    @SerialName("hot_value")
    val hot_num: Int = 0,  //热度 (hot_value)
    val gamename: String = "",    //游戏名称
    val gamename_a: String = "",     //游戏名称
    val gamename_b: String = "",    //游戏名称
    val game_type: String = "",        //游戏类型
    val gameicon: String = "",     //游戏icon
    val client_type: String = "",      //平台
    val sort1: String = "",        //游戏分类id
    val genre_str: String = "",       //游戏分类title
    val pic_arr: List<String> = arrayListOf(),       //游戏图片
    val top_labels: List<GameLabelKt> = arrayListOf(),    //游戏标签
    val top_labels_pre: List<GameLabelKt> = arrayListOf(), //(预约的)游戏标签
    var status: Int = 0, //显示状态
)
