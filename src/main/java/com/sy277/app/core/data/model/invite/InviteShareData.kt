/*
 * Serializable holder for a single string id, empty by default.
 */
package com.sy277.app.core.data.model.invite

import kotlinx.serialization.Serializable

@Serializable
data class InviteShareData(
    val id: String = ""
)
