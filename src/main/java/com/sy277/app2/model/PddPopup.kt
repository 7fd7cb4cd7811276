package com.sy277.app2.model

import kotlinx.serialization.Serializable

/**
 * A reward picture shown after login; type says which page a tap opens (flb, coin, coupon).
 */
@Serializable
data class PddPopup(val img: String? = null, val type: String? = null)
