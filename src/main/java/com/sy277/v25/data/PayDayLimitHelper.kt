package com.sy277.v25.data

import java.math.BigDecimal
import java.math.RoundingMode

object PayDayLimitHelper {
    /**
     * This adds rate percent to rmb. For example, rate 5 and rmb 100 give "105". The sum is
     * rounded to two decimals.
     */
    fun calc(rate: BigDecimal, rmb: BigDecimal): String {
        return rmb.plus(rmb.multiply(rate).divide(BigDecimal.valueOf(100)))
            .setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros()
            .toPlainString()
    }

    /**
     * This is the plain product. For example, 0.5 × 10 gives "5".
     */
    fun calcWelfare(rate: BigDecimal, rmb: BigDecimal): String {
        return rmb.multiply(rate).setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros()
            .toPlainString()

    }
}
