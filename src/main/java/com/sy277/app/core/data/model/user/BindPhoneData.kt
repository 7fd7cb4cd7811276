/*
 * Serializable holder for one mob string, which decodes to empty when the field is missing.
 */
package com.sy277.app.core.data.model.user

import kotlinx.serialization.Serializable

@Serializable
data class BindPhoneData(
    val mob: String = ""
)
