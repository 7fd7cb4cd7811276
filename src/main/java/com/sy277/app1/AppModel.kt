/*
 * A single process-wide object holding mutable app state: a Compose-observable game list, search
 * text, system bar heights, timestamps, flags, and cached reserve and welfare data.
 */
package com.sy277.app1

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.ReserveData
import kotlinx.serialization.json.JsonObject

object AppModel {

    /**
     * A snapshot state list, so composables that read it recompose when items are added or
     * removed.
     */
    val YZRMXY: SnapshotStateList<GameInfoVo> = mutableStateListOf<GameInfoVo>()

    var searchText = ""
    /**
     * Computed on every read. It converts statusBarHeight from px to pt and adds one, so it yields
     * 0 + 1 = 1 until statusBarHeight is assigned.
     */
    val dp: Int
        get() = AdaptScreenUtils.px2Pt(statusBarHeight.toFloat()) + 1

    var statusBarHeight = 0
    var navBarHeight = 0

    /**
     * Without the JvmName, this getter would compile to isCN() and clash on the JVM with the
     * isCN() function below. Both return isChinaIp.
     */
    val isCN: Boolean
        @JvmName("isCNValue") get() = isChinaIp

    fun isCN(): Boolean = isChinaIp

    val firstGameType: Int
        get() = 1

    var lastSendSMS: Long = 0

    var lastEvent: Long = 0
    var cloudGameOpen = false

    var newGamePageIndex = 0

    var useCustomDownloadUrl = false

    var reserveData: List<ReserveData> = mutableListOf()

    var isChinaIp = true


    // Welfare type cache
    var welfareType: JsonObject? = null

}
