package com.sy277.jp.page.vip88

import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RateArr(
    @SerialName("CNY_TWD")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYTWD: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_USD")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYUSD: BigDecimal = BigDecimal.ZERO,

    @SerialName("TWD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val tWDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("USD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val uSDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("SGD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val sGDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("THB_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val tHBCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("VND_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val vNDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("IDR_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val iDRCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("HKD_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val hKDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("MYR_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val mYRCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("LAK_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val lAKCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("PHP_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val pHPCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("BUK_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val bUKCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("KHR_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val kHRCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("BND_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val bNDCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("BRL_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val bRLCNY: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_SGD")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYSGD: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_MYR")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYMYR: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_IDR")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYIDR: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_HKD")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYHKD: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_PHP")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYPHP: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_LAK")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYLAK: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_BRL")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYBRL: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_VND")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYVND: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_BUK")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYBUK: BigDecimal = BigDecimal.ZERO,

    @SerialName("CNY_THB")
    @Serializable(with = BigDecimalSerializer::class)
    val cNYTHB: BigDecimal = BigDecimal.ZERO,

    @SerialName("MXN_CNY")
    @Serializable(with = BigDecimalSerializer::class)
    val mXNCNY: BigDecimal = BigDecimal.ZERO
)
