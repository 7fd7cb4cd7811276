/*
 * Holds one question record for kotlinx.serialization; every property has a default, so keys
 * missing from the input decode as empty or zero.
 */
package com.sy277.app.core.data.model.community.qa

import kotlinx.serialization.Serializable

@Serializable
data class QaCenterQuestionVo constructor(
    val gamename_a: String = "",
    val gamename_b: String = "",
    val qid: Int = 0,
    val gameid: Int = 0,
    val add_time: Long = 0,
    val a_count: Int = 0,
    val content: String = "",
    var gamename: String = "",
    val game_type: Int = 0,
    val gameicon: String = "",
    val genre_str: String = "",
    val reward_integral: Int = 0,
    val verify_status: Int = 0,
    val last_answer_time: Long = 0
)
