/*
 * Serializable holder for a code type and its description text.
 */
package com.sy277.app1.model.exchange

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeDataVo(
    val code_type:String = "",
    val desc:String = ""
)
