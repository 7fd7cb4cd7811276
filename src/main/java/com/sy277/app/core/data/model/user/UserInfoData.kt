/*
 * Holds a user's account record as decoded by kotlinx.serialization, mapping snake_case JSON keys
 * to Kotlin properties through @SerialName. Integer flags and counters go through custom int
 * serializers, and the amounts pingtaibi, chongzhi and benefitsCoin go through a BigDecimal
 * serializer, so those classes decide how such values are read. Every property has a default, so a
 * response that lacks any key still decodes and that property keeps its default.
 */
package com.sy277.app.core.data.model.user

import com.sy277.app2.model.jsons.BigDecimalSerializer
import com.sy277.app2.model.jsons.SafeInt1Serializer
import com.sy277.app2.model.jsons.SafeIntSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only email, uid, token, mobile, integral, realName, idcard, password and userNickname are var,
 * so only they can be changed in place after decoding; other changes need copy(). isCnIp is the
 * one Int that defaults to 1, and it uses SafeInt1Serializer rather than SafeIntSerializer.
 * Implementing java.io.Serializable lets the whole object pass through Java serialization, since
 * every field is a String, Int or BigDecimal.
 */
@Serializable
data class UserInfoData(
    var email: String = "",
    @Serializable(with = SafeIntSerializer::class)
    @SerialName("vip_level") val vipLevel: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    var uid: Int = 0,
    @SerialName("is_new_user") @Serializable(with = SafeIntSerializer::class) val isNewUser: Int = 0,
    val username: String = "",
    @SerialName("is_special") @Serializable(with = SafeIntSerializer::class) val isSpecial: Int = 0,
    @SerialName("app_token") var token: String = "",
    val auth: String = "",
    @SerialName("action_type") val actionType: String = "",
    @SerialName("is_cn_ip") @Serializable(with = SafeInt1Serializer::class) val isCnIp: Int = 1,
    var mobile: String = "",
    val tgid: String = "",
    @SerialName("pingtaibi") @Serializable(with = BigDecimalSerializer::class)
    val pingtaibi: BigDecimal = BigDecimal.ZERO,
    @Serializable(with = SafeIntSerializer::class)
    var integral: Int = 0,
    @SerialName("real_name") var realName: String = "",
    var idcard: String = "",
    @SerialName("idcard_mobile") val idcardMobile: String = "",
    @SerialName("invite_type") @Serializable(with = SafeIntSerializer::class)
    val inviteType: Int = 0,
    @SerialName("chongzhi") @Serializable(with = BigDecimalSerializer::class)
    val chongzhi: BigDecimal = BigDecimal.ZERO,
    @SerialName("is_uc") @Serializable(with = SafeIntSerializer::class) val isUc: Int = 0,
    var password: String = "",
    @SerialName("user_nickname") var userNickname: String = "",
    @SerialName("user_icon") val userIcon: String = "",
    @SerialName("act_num") @Serializable(with = SafeIntSerializer::class) val actNum: Int = 0,
    @SerialName("user_level") @Serializable(with = SafeIntSerializer::class) val userLevel: Int = 0,
    @SerialName("is_child") @Serializable(with = SafeIntSerializer::class) val isChild: Int = 0,
    @SerialName("star_coin_status") @Serializable(with = SafeIntSerializer::class)
    val starCoinStatus: Int = 0,
    @SerialName("year_vip_card") @Serializable(with = SafeIntSerializer::class)
    val yearVipCard: Int = 0,
    @SerialName("benefits_coin") @Serializable(with = BigDecimalSerializer::class)
    val benefitsCoin: BigDecimal = BigDecimal.ZERO
) : java.io.Serializable
