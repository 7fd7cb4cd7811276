package com.sy277.app.core.data.model.transaction

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional: a missing
 * key decodes as "", 0 or an empty list instead of failing. Prices and totals stay strings, so
 * convert them before doing arithmetic.
 */
@Serializable
data class TradeGoodDetailInfoData(
    val gamename: String ="", //游戏名称		String
    val gamename_a: String ="",
    val gamename_b: String ="",
    val gid: String ="",  //商品ID	String
    val uid: String ="",  //用户ID	String
    val gameid: String ="", //游戏ID	String
    val xh_username: String ="", //挂售账号	String
    val xh_showname: String ="", //昵称	String
    val server_info: String ="", //游戏区服	String
    val goods_description: String ="", //商品描述	String
    val goods_price: String ="", //销售价	String
    val goods_title: String ="", //商品标题	String
    val xh_ctime: Long =0L, //创建时间	Long
    val xh_pay_total: String ="", //实际充值	String
    val goods_status: Int =0, //商品上架状态	Int
    val verify_time: Long =0L, //上架时间	Long
    val game_is_close: Int =0, //游戏是否下架	Int
    val gameicon: String ="", //游戏图标	String
    val game_type: String ="", //游戏类型	String
    val package_size: Float = 0.0f, //游戏包的大小 Float
    val pic_list: List<TradeGoodDetailInfoPicBean> = mutableListOf(), //商品截图	Array
    val genre_list: String ="", //游戏类型标签	String
    val cdays: Int =0, //天数	Int
    val fail_reason: String ="", //拒绝理由	String
    val is_seller: Int =0, // 是否是自己的订单 Int
    val client_type: Int = 0, // 客户端类型 Int
    val xh_passwd: String = "", // 小号密码  String
    val trade_time:Long =0L, //交易时间 Long
    val has_xh_passwd:Int = 0, //是否有小号密码 Int
)
