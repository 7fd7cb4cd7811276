package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode a record that omits any key.
 * Because zero is also a real status (under review) and reward_type code, a missing status reads
 * as pending, indistinguishable from an explicit zero.
 */
@Serializable
data class TransferRecordData(
    val gamename_a: String = "", //原游戏名字
    val gamename_b: String = "", //新游戏名字
    val applytime: Long = 0, //申请时间
    val c1: Int = 0, //申请条件1
    val c2: Int = 0, //申请条件2
    val c2_more: String = "", //关于其他 内容
    val cardcontent: String = "", //关于卡片的 内容
    val cardusage: String = "", //卡片使用说明 等于游戏介绍
    val endtime: Long = 0, //完成时间
    val ex_more: String = "", //关于换金的 内容
    val ex_sx: Int = 0, //手续费 1.保留一位小数
    val ex_total: Int = 0, //获得平台币
    val gameid: Int = 0, //游戏id
    val gamename: String = "", //游戏名称
    val id: Int = 0,
    val pay_total: Int = 0, //平台币
    val reward_card_id: Int = 0,
    val reward_id: String = "",
    val reward_provide: String = "",
    val reward_provide2: String = "",
    val reward_rate: Int = 0,
    val reward_sx: Int = 0, //手续费 1.保留一位小数
    val reward_type: Int = 0, //1.H5 2.平台币 3.APP  4.不显示
    val role_id: String = "", //游戏角色id
    val rolename: String = "", //游戏角色名字
    val servername: String = "", //游戏区服
    val status: Int = 0, //转游状态 0=审核中，1=同意，2=拒绝，3=完成，4=租号中 可操作还号
    val time_between: String = "",
    val time_tip: String = "",
    val togame_total: Float = 0f, //转游币
    val uid: Int = 0,
    val xh_username: String = "", //小号名称
    val reward_content: String = "",
    val card_id: String = ""
)
