/*
 * Serializable record of amount, balance, add time, remark and type name; each property has a
 * default, so absent keys still decode.
 */
package com.sy277.app.core.data.model.community.integral

import kotlinx.serialization.Serializable

@Serializable
class ActValueData(
    var amount: Int = 0,
    var balance: Int = 0,
    var add_time: Long = 0,
    var remark: String = "",
    var type_name: String = "",
) {

}
