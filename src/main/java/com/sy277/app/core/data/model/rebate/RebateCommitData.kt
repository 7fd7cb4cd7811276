/*
 * Serializable payload with a single apply_id, which defaults to 0 when absent.
 */
package com.sy277.app.core.data.model.rebate

import kotlinx.serialization.Serializable

@Serializable
data class RebateCommitData(
    @JvmField val apply_id: Int = 0,
)
