package com.sy277.app1.utils

import java.math.BigDecimal
import java.math.RoundingMode

object DecimalUtils {

    /** A discount as "x折" (8.8: pay 88%) turned into the "%off" form elsewhere used: 12. */
    @JvmStatic
    fun calcGlobalDiscount(discount: BigDecimal): BigDecimal = BigDecimal.TEN.subtract(discount).multiply(BigDecimal.TEN)

    /** [a] / [b] to two decimals. */
    @JvmStatic
    fun divide(a: BigDecimal, b: BigDecimal): BigDecimal = a.divide(b, 2, RoundingMode.HALF_UP)

    @JvmStatic
    fun lt(a: BigDecimal, b: BigDecimal): Boolean = a < b

    @JvmStatic
    fun gt(a: BigDecimal, b: BigDecimal): Boolean = a > b

    @JvmStatic
    fun eqlt(a: BigDecimal, b: BigDecimal): Boolean = a <= b

    @JvmStatic
    fun formatDouble(d: Double): Double = BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toDouble()

    /** [d] to at most [scale] decimals (two by default), without trailing zeros. */
    @JvmStatic
    @JvmOverloads
    fun formatDouble2String(d: Double, scale: Int = 2): String =
        BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
