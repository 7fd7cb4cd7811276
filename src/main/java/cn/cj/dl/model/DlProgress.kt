/*
 * Holds one game's download progress and stores it as a whole JSON row in the progress table.
 * start, update and pause each write the row before returning, and pause also reports through
 * DlManager.cbPause.
 */
package cn.cj.dl.model

import cn.cj.dl.db.DlDB
import cn.cj.dl.task.DlManager
import kotlinx.serialization.Serializable

/**
 * 下载进度
 *
 * status: 0 未开始，1 等待中，2 下载中，3 已暂停，5 已完成
 * size 服务器文件长度，current 已下载长度，offset 写入渠道号后签名块增加的长度，
 * lastModify 服务器 Last-Modified，costTime 下载耗时(ms)
 */
@Serializable
class DlProgress(
    val gameId: Long = 0L,
    var status: Int = 0,
    var size: Long = 0L,
    var current: Long = 0L,
    var offset: Long = 0L,
    var plan: Int = 0,
    var lastModify: String = "",
    var costTime: Long = 0L,
    var lastTime: Long = 0L,
    var name: String = "",
) {
    fun put() = DlDB.put(DlDB.PROGRESS, gameId, DlManager.sJson.encodeToString(serializer(), this))

    fun start(name: String) {
        this.name = name
        status = 2
        lastTime = System.currentTimeMillis()
        put()
    }

    fun update(name: String) {
        this.name = name
        put()
    }

    fun pause() {
        status = 3
        put()
        DlManager.cbPause(this)
    }

    /**
     * Percent from 0 to 100: current 512 of size 2048 gives 25, and an unknown size of 0 gives 0
     * instead of dividing by zero.
     */
    fun percentProgress(): Float = if (size > 0) current * 100f / size else 0f

    companion object {
        operator fun get(gameId: Long): DlProgress? =
            DlDB.get(DlDB.PROGRESS, gameId)?.let { DlManager.sJson.decodeFromString(serializer(), it) }
    }
}
