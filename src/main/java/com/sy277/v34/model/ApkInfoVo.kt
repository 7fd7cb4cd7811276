package com.sy277.v34.model

import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * What the detail page keeps of a game (DBUtils.getApkInfoBox, by game id) for the cloud-play
 * page: names, icon, the cloud code and how many seconds its loading screen stays.
 */
@Entity
class ApkInfoVo(
    @Id(assignable = true)
    var id: Long = 0,
    var name1: String = "",
    var name2: String = "",
    var gameicon: String = "",
    var gameType: Int = 0,
    var genre: String = "",
    var cloud: String = "",
    var cloud_loading: Int = 0,
) {
    fun getIcon(): String = gameicon

    fun toHistory(landscape: Boolean, uid: Int): HistoryCloudGameVo = HistoryCloudGameVo().also {
        it.uid = uid
        it.gameId = id.toInt()
        it.gameType = gameType
        it.name = name1
        it.icon = gameicon
        it.genre = genre
        it.orientation = if (landscape) 1 else 0
        it.time = System.currentTimeMillis()
    }
}
