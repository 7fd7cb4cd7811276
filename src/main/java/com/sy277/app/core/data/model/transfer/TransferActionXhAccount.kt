/*
 * Serializable record with six string fields, one per entry of TransferActionData.xh_list; each
 * field defaults to an empty string, so absent keys still decode.
 */
package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

@Serializable
data class TransferActionXhAccount(
    val uid: String = "",
    val xh_showname: String = "",
    val gameid: String = "",
    val logintime: String = "",
    val xh_uid: String = "",
    val xh_username: String = "",
)
