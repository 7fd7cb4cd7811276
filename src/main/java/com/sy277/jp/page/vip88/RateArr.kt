/*
 * Holds currency exchange rates decoded from JSON with kotlinx.serialization, one BigDecimal
 * property per rate key. Each JSON key has the form of two currency codes joined by an underscore,
 * and the @SerialName on each property maps that key to a Kotlin name that drops the underscore.
 * Every property is read and written through BigDecimalSerializer. Any key missing from the input
 * leaves its property at BigDecimal.ZERO.
 */
package com.sy277.jp.page.vip88

import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RateArr(
    @SerialName("CNY_TWD")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYTWD: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_USD")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYUSD: BigDecimal = BigDecimal.ZERO,

    @SerialName("TWD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val TWDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("USD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val USDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("SGD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val SGDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("THB_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val THBCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("VND_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val VNDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("IDR_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val IDRCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("HKD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val HKDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("MYR_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val MYRCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("LAK_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val LAKCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("PHP_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val PHPCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("BUK_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val BUKCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("KHR_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val KHRCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("BND_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val BNDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("BRL_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val BRLCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_SGD")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYSGD: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_MYR")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYMYR: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_IDR")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYIDR: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_HKD")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYHKD: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_PHP")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYPHP: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_LAK")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYLAK: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_BRL")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYBRL: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_VND")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYVND: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_BUK")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYBUK: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_THB")
    @Serializable(with = BigDecimalSerializer::class)
    val CNYTHB: BigDecimal = BigDecimal.ZERO,

    @SerialName("MXN_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val MXNCNY: BigDecimal = BigDecimal.ZERO
)
