/*
 * Holds a user's login state, read from JSON with kotlinx.serialization; every field has a
 * default, so keys missing from the input still decode.
 */
package com.sy277.app.core.data.model.user

import com.sy277.app2.model.PddPopup
import com.sy277.app2.model.jsons.SafeInt1Serializer
import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The four integer flags go through the custom int serializers, and isCnIp defaults to 1 rather
 * than 0. Because tmp is transient, serialization skips it and it is null after decoding.
 */
@Serializable
data class UserAuth(
    @Serializable(with = SafeIntSerializer::class)
    val uid: Int = 0,
    @SerialName("is_special")
    @Serializable(with = SafeIntSerializer::class)
    val isSpecial: Int = 0,
    @SerialName("is_cn_ip")
    @Serializable(with = SafeInt1Serializer::class)
    val isCnIp: Int = 1,//默认1国内
    @SerialName("is_set_password")
    @Serializable(with = SafeIntSerializer::class)
    val isSetPassword: Int = 99,
    val token: String = "",
    val tgid: String = "",
    val username: String = "",
    val auth: String = "",
    @SerialName("action_type")
    val actionType: String = "",
    val popup: List<PddPopup> = emptyList(),

    /*内存中使用的临时字段，不会存储*/
    @Transient
    var tmp: UserAuthTemp? = null
)
