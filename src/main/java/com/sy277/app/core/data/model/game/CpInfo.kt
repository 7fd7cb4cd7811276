/*
 * Mutable serializable record of five strings, each defaulting to empty so absent keys still
 * decode.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

@Serializable
data class CpInfo(
    var cpname:String = "",
    var age:String = "",
    var beian:String = "",
    var privacy_url: String = "", // 隐私政策
    var privilege_url: String = "", //特权说明
)
