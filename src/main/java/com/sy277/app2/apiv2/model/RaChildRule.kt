/*
 * Holds a min, rate and max triple as BigDecimal values for kotlinx serialization.
 */
package com.sy277.app2.apiv2.model

import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * Each field is encoded through BigDecimalSerializer and falls back to zero when it is absent from
 * the input.
 */
@Serializable
data class RaChildRule(
    @Serializable(with = BigDecimalSerializer::class) val min: BigDecimal = BigDecimal.ZERO,
    @Serializable(with = BigDecimalSerializer::class) val rate: BigDecimal = BigDecimal.ZERO,
    @Serializable(with = BigDecimalSerializer::class) val max: BigDecimal = BigDecimal.ZERO,
)
