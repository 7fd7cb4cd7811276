/*
 * Holds one serializable record whose values are all kept as strings, apart from a list of coupon
 * names.
 */
package com.sy277.app1.model.main

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so kotlinx decoding fills absent keys with an empty string or list.
 * Entries in coupon_names may be null.
 */
@Serializable
data class OldUserBackDataKt(
    val mt_record_id: String = "",
    val title: String = "",
    val intergral: String = "",
    val intergral_explain: String = "",
    val coupon_names: List<String?> = emptyList(),
    val coupon_explain: String = "",
    val tip_explain: String = "",
    val content: String = "",
    val add_time: String = "",
    val begintime: String = "",
    val endtime: String = "",
    val gold: String = "",
    val gold_explain: String = "",
    val is_show_tip: String = "",
    val type_id: String = "",
    val usable: String = "",
)
