/*
 * Holds one card or gift-pack record decoded from JSON by kotlinx.serialization, and also
 * implements java.io.Serializable so the same object can go through Java serialization. Assigning
 * libaoma has a side effect on is_get.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so keys missing from the input decode to 0 or an
 * empty string.
 */
@Serializable
data class CardlistBean(
    var gamename_a: String = "",
    var gamename_b: String = "",
    var cardid: Int = 0,
    var gameid: Int = 0,
    var serverid: Int = 0,
    var cardname: String = "",
    var youxiaoqi: String = "",
    var sort: String = "",
    var cardimage: String = "",
    var cardusage: String = "",
    var cardcontent: String = "",
    var cardkucun: Int = 0,
    @SerialName("is_648")
    var is648: Int = 0,
    var is_get: Int = 0,
    var is_recommend: String = "",
    var is_gh: String = "",
    var is_gw: String = "",
    var gamename: String = "",
    var libaokucun: String = "",
    var card_type: Int = 0,//卡券类型(0福利红包,1优惠券)
    var card_type_original: Int = 0,//卡券类型原始值(card_type_3为领取礼包，其他不变)
    var need_pay_type: Int = 0,//卡券满元类型(0无条件，1累充，2月累充)
    var need_pay_begin: Long = 0,//资格开始时间(严格).10位时间戳
    var need_pay_end: Long = 0,//资格结束时间(宽松).10位时间戳
    var label: String = "",//标签
    var need_pay_total: Int = 0//需充值,分单位
) : java.io.Serializable {
    companion object {
        /**
         * Java serialization compares this value when reading a stored object, so changing it
         * makes previously written instances unreadable.
         */
        private const val serialVersionUID = 1L
    }

    //礼包码; setting it marks the card as received
    var libaoma: String = ""
        get() = field
        set(value) {
            // Any assignment sets is_get to 1, even an empty string or the current value.
            is_get = 1
            field = value
        }
}
