/*
 * Holds a serializable result with two integers, open_pop and amount, each decoded through
 * SafeIntSerializer and set to 0 when its key is absent from the input.
 */
package com.sy277.app2.jp.pages.smrz

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

@Serializable
data class CertResultData(
    @Serializable(with = SafeIntSerializer::class)
    val open_pop: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val amount: Int = 0,
)
