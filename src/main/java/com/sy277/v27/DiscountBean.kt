package com.sy277.v27

import java.math.BigDecimal

/**
 * What a discount tag shows: the discount, and while a flash sale runs (isFlash 1) its discount
 * and type (2 to 5 have a tip).
 */
class DiscountBean(
    val isFlash: Int,
    val flashDiscount: BigDecimal,
    val discount: BigDecimal,
    val flashType: Int,
)
