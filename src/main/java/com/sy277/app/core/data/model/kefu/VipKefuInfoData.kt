package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.Serializable

/**
 * The VIP customer service: open (is_vip 1) to users whose recharge (user_chongzhi) reaches
 * need_chongzhi; only then does the reply carry its contact (qq, wx).
 */
@Serializable
data class VipKefuInfoData(
    val is_vip: Int = 0,
    val need_chongzhi: Int = 0,
    val user_chongzhi: String = "0",
    val qq: String = "",
    val wx: String = "",
)
