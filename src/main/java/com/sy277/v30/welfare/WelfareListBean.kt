/*
 * Serializable holder pairing WelfareDataBean entries with type_arr, kept as raw, untyped JSON.
 */
package com.sy277.v30.welfare

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Defaults let a payload missing either key decode to an empty list or null.
 */
@Serializable
data class WelfareListBean(
    val list: List<WelfareDataBean> = arrayListOf(),
    val type_arr: JsonObject? = null,
)
