/*
 * Stores and loads download tasks as JSON rows in the task table, one per game id; put replaces
 * any earlier task of the same game.
 */
package cn.cj.dl.model

import cn.cj.dl.db.DlDB
import cn.cj.dl.task.DlManager
import kotlinx.serialization.Serializable

/**
 * 下载任务，一个游戏一个
 *
 * @param channel 写入安装包的渠道信息
 * @param jp 游戏简拼，安装包地址不以 .apk 结尾时用来拼接签名信息的路径
 * @param plan 下载计划 (DlType.plan)，服务器没有给出签名信息时使用
 */
@Serializable
data class DlTask(
    val gameId: Long = 0L,
    var url: String = "",
    val packageName: String = "",
    val gameType: Int = 0,
    val name: String = "",
    val logo: String = "",
    val channel: String = "",
    val jp: String = "",
    val plan: Int = 0,
) : java.io.Serializable {

    fun put() = DlDB.put(DlDB.TASK, gameId, DlManager.sJson.encodeToString(serializer(), this))

    fun remove() = DlDB.delete(DlDB.TASK, gameId)

    companion object {
        fun getTask(gameId: Long): DlTask? =
            DlDB.get(DlDB.TASK, gameId)?.let { DlManager.sJson.decodeFromString(serializer(), it) }

        // Rows come back in id order, and because each put writes a new row with a new id, the
        // task stored most recently is last.
        fun getAll(): MutableList<DlTask> =
            DlDB.getAll(DlDB.TASK).mapTo(ArrayList()) { DlManager.sJson.decodeFromString(serializer(), it) }
    }
}
