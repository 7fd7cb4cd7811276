package com.sy277.app1.model.main.recommend

/**
 * A cloud game the user has played, kept in the local database (DBUtils.getCloudHistoryBox) per
 * uid; orientation is the screen orientation it was played in, time when (ms).
 */
class HistoryCloudGameVo {
    var id: Long = 0
    var uid: Int = 0
    var gameId: Int = 0
    var gameType: Int = 0
    var name: String = ""
    var icon: String = ""
    var genre: String = ""
    var orientation: Int = 0
    var time: Long = 0
}
