/*
 * Serializable model that groups card channel states, order status codes, amounts, payment
 * options, their sort order, rates and the user's member level.
 */
package com.sy277.app2.jp.pages.flk

import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.jp.page.vip88.RateArr

import kotlinx.serialization.Serializable

/**
 * When a key is absent, decoding keeps the default below: an empty list, null or 0.
 */
@Serializable
data class FLKData(
    //卡密渠道状态
    val card_info: List<FlkState?> = ArrayList(),
    //下单状态对照表(未支付,支付中,支付失败,支付成功,未知等)
    val status_arr: List<Int> = ArrayList(),
    //充值金额和百分点
    var amount_arr: List<FlkItem>? = null,
    //支持的支付方式
    val desc: List<String>? = ArrayList(),
    //排序
    var pay_sort: List<Int>? = null,
    //查询费率
    var rate_arr: RateArr? = null,
    //用户会员等级  (0 1 2 3 4)
    @Serializable(with = SafeIntSerializer::class)
    var user_level: Int = 0,
)
