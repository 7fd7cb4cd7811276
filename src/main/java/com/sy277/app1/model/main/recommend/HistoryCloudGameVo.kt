package com.sy277.app1.model.main.recommend

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A cloud game the user has played, kept in the local database (DBUtils.getCloudHistoryBox) per
 * uid; orientation is 1 when it was played in landscape, 0 in portrait; time when (ms).
 */
@Entity
class HistoryCloudGameVo {
    @Id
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
