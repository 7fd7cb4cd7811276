/*
 * Serializable payload pairing a reward_provide string with a nullable TransferActionXhAccount
 * list; absent keys decode to the defaults.
 */
package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

@Serializable
data class TransferActionData(
    val reward_provide: String = "",
    val xh_list: List<TransferActionXhAccount>? = null,
)
