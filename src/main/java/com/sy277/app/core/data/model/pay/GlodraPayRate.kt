package com.sy277.app.core.data.model.pay

import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * 金条支付比例 数据类
 */
@Serializable
data class GlodraPayRate(
    var min: Int = 0, //金额最小值
    var max: Int = 0,  //金额最大值
    @Serializable(with = BigDecimalSerializer::class)
    var rate: BigDecimal = BigDecimal.ZERO //金条支付比例
)
