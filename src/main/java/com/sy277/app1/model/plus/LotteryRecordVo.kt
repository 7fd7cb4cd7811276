/*
 * Serializable lottery record; every field is a string defaulting to empty, so a missing key still
 * decodes.
 */
package com.sy277.app1.model.plus

import kotlinx.serialization.Serializable

@Serializable
data class LotteryRecordVo(
    val id: String = "",
    val uid: String = "",
    val addtime: String = "",
    val integral: String ="",
    val reward_type: String = "",
    val remarks: String = "",
    val user_nickname: String = "",
)
