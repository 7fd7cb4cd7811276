/*
 * Carries the store and recharge settings read from a serialized payload: per-currency lists of
 * Long amounts, Int switches for payment channels, and nested lists of recommendations, sliders,
 * ads and rate entries. A single data class holds everything, and its mutable fields let callers
 * change the decoded value in place.
 */
package com.sy277.app.core.data.model.pay

import com.sy277.jp.page.vip88.RateArr
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer here. Fields tagged with SerialName read
 * snake_case keys, while the rest use the property name itself as the key, so renaming an untagged
 * field changes the key it expects. A key missing from the input falls back to the default shown,
 * for example an empty list, 0, null, default_amount_index of 1 or payment_days_ptb_mount of -1f.
 */
@Serializable
data class StoreDataBean(
    @SerialName("pay_recommend_arr")
    var payRecommendArr: MutableList<PayRecommendArr> = mutableListOf(),      //折扣充值的数据
    var cny: MutableList<Long> = mutableListOf(),        //cny 充值档位
    var default_amount_index: Int = 1,

    @SerialName("coupon_intro")
    var couponIntro: String = "",        //优惠券描述
    var credit: MutableList<Long> = mutableListOf(),        //credit 档位
    var hkd: MutableList<Long> = mutableListOf(),        //hkd 充值档位
    var idr: MutableList<Long> = mutableListOf(),        //idr 充值档位
    @SerialName("mol_show")
    var molShow: Int = 0,            //是否显示MOL支付
    var myr: MutableList<Long> = mutableListOf(),        //myr 充值档位
    @SerialName("p99pay_show")
    var p99payShow: Int = 0,          //是否开启99pay支付
    @SerialName("paypal_show")
    var paypalShow: Int = 0,         //是否开启Paypal支付
    var wx_pay_type: String = "",
    var ali_pay_type: String = "",
    @SerialName("rate_arr")
    var rateArr: RateArr? = null,
    var sgd: MutableList<Long> = mutableListOf(),          //sgd 充值档位
    var thb: MutableList<Long> = mutableListOf(),          //thb 充值档位
    var twd: MutableList<Long> = mutableListOf(),          //twd 充值档位
    var usd: MutableList<Long> = mutableListOf(),          //usd 充值档位
    var vnd: MutableList<Long> = mutableListOf(),        //vnd 充值档位
    var php: MutableList<Long> = mutableListOf(),        //php 充值档位
    var buk: MutableList<Long> = mutableListOf(),        //buk 充值档位
    var khr: MutableList<Long> = mutableListOf(),        //khr 充值档位
    var lak: MutableList<Long> = mutableListOf(),        //lak 充值档位
    var bnd: MutableList<Long> = mutableListOf(),        //bnd 充值档位
    var brl: MutableList<Long> = mutableListOf(),        //brl 充值档位

    var recommend_ex: MutableList<RechargeRecommend> = mutableListOf(),//推荐充值活动
    var slider_ex: MutableList<RechargeSlider> = mutableListOf(),//轮播图(充值)

    var payment_days_ptb_mount: Float = -1f,
    var glodrapay_payment_day: Int = 0,
    var open_glodrapay: Int = 0,
    var glodrapay_payment_rate: MutableList<GlodraPayRate>? = null,
    var pay_day_rate: MutableList<GlodraPayRate>? = null,
    var recommend_text: String? = null,
    var is_cn_ip: Int = 1, //是否是国内ip
    var ad_list: MutableList<RechargeAD>? = null,
    @SerialName("all_pay_type")
    var allPayType: AllPayType? = null
)
