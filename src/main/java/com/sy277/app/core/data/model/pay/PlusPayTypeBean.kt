package com.sy277.app.core.data.model.pay

/**
 * A pay type row of the Plus and coupon-pack purchase pages: its name and icon, the price in yuan
 * and as shown in its currency; needChooseCurrency asks for a currency when it is tapped.
 */
data class PlusPayTypeBean(
    val nameRes: Int,
    val iconRes: Int,
    val payType: Int,
    val amount: Int,
    var amountString: String,
    var currency: String,
    val needChooseCurrency: Boolean = false
)
