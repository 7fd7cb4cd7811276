/*
 * Splits payment types into a recommended list and an other list, each empty when its key is
 * missing.
 */
package com.sy277.jp.page.vip88

import com.sy277.app.core.data.model.pay.PayTypeParent
import kotlinx.serialization.Serializable

@Serializable
data class PaymentConfig(
    val recommend: List<PayTypeParent> = ArrayList(),
    val other: List<PayTypeParent> = ArrayList(),
)
