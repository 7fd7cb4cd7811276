/*
 * Holds addtime, endtime and remarks as nullable strings for kotlinx serialization.
 */
package com.sy277.app2.jp.pages.flk

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the empty-string defaults, while an explicit null stays null.
 */
@Serializable
data class FlkRecord(
    var addtime: String? = "",
    var endtime: String? = "",
    var remarks: String? = "",
)
