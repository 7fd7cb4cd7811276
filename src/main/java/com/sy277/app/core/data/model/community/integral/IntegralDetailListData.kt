/*
 * Serializable detail entry; every field has a default, so kotlinx.serialization still decodes it
 * when JSON keys are missing.
 */
package com.sy277.app.core.data.model.community.integral

import kotlinx.serialization.Serializable

@Serializable
class IntegralDetailListData(
    var amount: Int = 0,
    var balance: Int = 0,
    var add_time: Long = 0L,
    var remark: String = "",
    var type_name: String = ""
)
