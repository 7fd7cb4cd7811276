/*
 * Serializable holder for one string field, which defaults to empty when absent.
 */
package com.sy277.app.core.data.model.user

import kotlinx.serialization.Serializable

@Serializable
data class VerificationCodeData(
    val data: String = ""
)
