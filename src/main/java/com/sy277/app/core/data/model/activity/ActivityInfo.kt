/*
 * Describes one activity entry, combining game details with title, content, image, link and time
 * strings, as a kotlinx-serializable data class.
 */
package com.sy277.app.core.data.model.activity

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string or 0, so decoding accepts missing keys; only
 * gamename_a, gamename_b and endtime are var and can be reassigned.
 */
@Serializable
data class ActivityInfoKt(
    var gamename_a: String = "",
    var gamename_b: String = "",
    val fabutime: String = "",
    val gameicon: String = "",
    val gameid: Int = 0,
    val gamename: String = "",
    val id: String = "",
    val title: String = "",
    val title2: String = "",
    val apksize: String = "",
    val content: String = "",
    val genre_name: String = "",
    val payrate: String = "",
    val pic: String = "",
    val icon: String = "",
    val url: String = "",
    var endtime: String = "",
)
