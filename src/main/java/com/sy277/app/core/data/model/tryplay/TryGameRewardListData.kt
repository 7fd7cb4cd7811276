/*
 * Serializable record of one reward entry: numeric ids, a time string, an integral and a username.
 */
package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that lacks a key still decodes.
 */
@Serializable
data class TryGameRewardListData(
    val id: Int = 0,
    val uid: Int = 0,
    val ttid: Int = 0,
    val tid: Int = 0,
    val reward_time: String = "",
    val reward_integral: Int = 0,
    val username: String = ""
)
