/*
 * Balance payload whose fields default to zero when their keys are absent.
 */
package com.sy277.app1.model.plus

import kotlinx.serialization.Serializable

@Serializable
data class UserBlance(
    val integral: Int = 0,  //余额
    val is_special: Int = 0,  //特殊标记
)
