/*
 * Holds level, role and server names, decodable with kotlinx.serialization and also usable with
 * Java object serialization.
 */
package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

@Serializable
data class RankingListData(
    val level_name: String = "",
    val role_name: String = "",
    val servername: String = "",
) : java.io.Serializable
