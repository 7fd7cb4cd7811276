/*
 * Holds one transfer record as an immutable data class that kotlinx.serialization converts to and
 * from serialized form.
 */
package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a key gives an empty string, zero or
 * 0f instead of failing.
 */
@Serializable
data class TransferRecordListData(
    val gamename_a: String = "",
    val gamename_b: String = "",
    val id: String = "",
    val uid: String = "",
    val username: String = "",
    val gameid: Int = 0,
    val type: Int = 0,
    val apply_id: String = "",
    val points: Float = 0f,
    val balance: String = "",
    val add_time: Long = 0,
    val grant_time: String = "",
    val status: String = "",
    val remark: String = "",
    val gamename: String = ""
)
