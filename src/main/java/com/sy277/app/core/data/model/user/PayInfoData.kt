/*
 * Serializable payment details with mutable string fields; any field absent from the decoded input
 * defaults to an empty string.
 */
package com.sy277.app.core.data.model.user

import kotlinx.serialization.Serializable

@Serializable
data class PayInfoData(
    var version: String = "",
    var pay_str: String = "",
    var pay_url: String = "",
    var out_trade_no: String = "",
    var normal_url: String = "",
    var qrcode_text: String = "",
)
