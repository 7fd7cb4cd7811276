/*
 * Keeps two lazily opened box stores keyed by game id, one holding NoSplitApkModel markers and one
 * holding ApkInfoModel package records. Every insert adds a row only when no row with that game id
 * is already stored, so repeated inserts leave one row per game.
 */
package com.sy277.v24

import com.sy277.app.db.DBUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ApkDBHelper private constructor() {
    companion object {
        val instance: ApkDBHelper by lazy {
            ApkDBHelper()
        }
    }

    private val box1 by lazy {
        DBUtils.box.boxFor(NoSplitApkModel::class.java)
    }
    private val box2 by lazy {
        DBUtils.box.boxFor(ApkInfoModel::class.java)
    }

    /**
     * Returns true when no NoSplitApkModel row exists for this game id.
     */
    fun checkNeed(id: Int): Boolean {
        val l = box1.query(NoSplitApkModel_.gameId.equal(id.toLong())).build().find()
        return l.isEmpty()
    }

    fun getPackageName(id: Int): String? {
        return box2.query(ApkInfoModel_.gameId.equal(id.toLong())).build()
            .findFirst()?.pn
    }

    /**
     * The loop runs in one coroutine on the IO dispatcher, and each id goes through the blocking
     * single-id insert below.
     */
    fun insert(ids: List<Int>) {
        GlobalScope.launch(Dispatchers.IO) {
            ids.forEach { insert(it) }
        }
    }

    /**
     * Runs off the caller's thread, so the row may not be stored yet when this returns.
     */
    fun insert(apk: ApkInfoModel) {
        GlobalScope.launch(Dispatchers.IO) {
            val l = box2.query(ApkInfoModel_.gameId.equal(apk.gameId)).build().find()
            if (l.isEmpty()) {
                box2.put(apk)
            }
        }
    }

    /**
     * Blocks the calling thread; the list overload calls it from an IO coroutine.
     */
    fun insert(gameId: Int) {
        val l = box1.query(NoSplitApkModel_.gameId.equal(gameId.toLong())).build().find()
        if (l.isEmpty()) {
            box1.put(NoSplitApkModel(gameId = gameId))
        }
    }
}
