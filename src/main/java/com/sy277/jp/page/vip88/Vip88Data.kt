/*
 * Models a vip88 page payload decoded through kotlinx.serialization, with each SerialName mapping
 * a snake_case JSON key to a property; every property has a default, so a missing key takes that
 * default.
 */
package com.sy277.jp.page.vip88

/**
 * Nested RateArr and Yearvipdata values must themselves be serializable for this generated
 * serializer to compile.
 */
@kotlinx.serialization.Serializable
data class Vip88Data(
    @kotlinx.serialization.SerialName("pay_sort")
    val paySort: List<Int> = ArrayList(),
    @kotlinx.serialization.SerialName("rate_arr")
    val rateArr: RateArr? = null,
    @kotlinx.serialization.SerialName("available_reward")
    val availableReward: Int = 0,
    @kotlinx.serialization.SerialName("is_bought")
    val isBought : Boolean = false,
    @kotlinx.serialization.SerialName("is_valid")
    val isValid : Boolean = false,
    val endtime: String? = "",
    @kotlinx.serialization.SerialName("total_count")
    val totalCount : String = "",
    @kotlinx.serialization.SerialName("info_url")
    val infoUrl: String = "",
    val yearvipdata: Yearvipdata = Yearvipdata()
)
