/*
 * Holds one record decoded with kotlinx.serialization, where most fields are nullable strings,
 * while title, pic and url fall back to empty strings and gameid to zero when the input omits
 * them.
 */
package com.sy277.jp.page.fuli

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes; gameid is read through
 * SafeIntSerializer instead of the built-in Int decoder.
 */
@Serializable
data class ActivityInfoKt(
    val gamename_a: String? = null,
    val gamename_b: String? = null,
    val fabutime: String? = null,
    val gameicon: String? = null,
    @Serializable(with = SafeIntSerializer::class)
    val gameid: Int = 0,
    val gamename: String? = null,
    val id: String? = null,
    val title: String = "",
    val title2: String? = null,
    val apksize: String? = null,
    val content: String? = null,
    val genre_name: String? = null,
    val payrate: String? = null,
    val pic: String = "",
    val icon: String? = null,
    val url: String = "",
    val endtime: String? = null
)
