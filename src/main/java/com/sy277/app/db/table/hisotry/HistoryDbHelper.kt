package com.sy277.app.db.table.hisotry

import com.sy277.app.db.DBUtils
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo_

/**
 * The cloud games each user has played, newest first; a game played again moves to the top.
 */
class HistoryDbHelper {

    private val box get() = DBUtils.getCloudHistoryBox()

    fun save(vo: HistoryCloudGameVo) {
        val old = box.query(
            HistoryCloudGameVo_.uid.equal(vo.uid.toLong()).and(HistoryCloudGameVo_.gameId.equal(vo.gameId.toLong()))
        ).build().findFirst()
        vo.id = old?.id ?: 0
        if (vo.time == 0L) vo.time = System.currentTimeMillis()
        box.put(vo)
    }

    fun query(uid: Int): List<HistoryCloudGameVo> {
        return box.query(HistoryCloudGameVo_.uid.equal(uid.toLong()))
            .orderDesc(HistoryCloudGameVo_.time).build().find()
    }
}
