/*
 * Keeps download state as JSON text in SQLite: three tables share one schema, and callers name the
 * table and game id. Every call goes through db, which opens the helper lazily and replaces it
 * when DlManager.app is a different object.
 */
package cn.cj.dl.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlManager

/**
 * 下载数据库：任务、进度、安装包签名信息各一张表，按游戏 id 存一行 json，按最近写入排序
 */
object DlDB {
    const val TASK = "dl_task"
    const val PROGRESS = "dl_progress"
    const val APK_SIGN = "dl_apk_sign"

    private class Helper(val context: Context) : SQLiteOpenHelper(context, "cj_dl.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            for (table in listOf(TASK, PROGRESS, APK_SIGN)) {
                // game_id is UNIQUE, so put's CONFLICT_REPLACE drops the old row and inserts a new
                // one with a fresh AUTOINCREMENT id, which is why ordering by id follows write
                // order.
                db.execSQL("CREATE TABLE $table (id INTEGER PRIMARY KEY AUTOINCREMENT, game_id INTEGER NOT NULL UNIQUE, json TEXT NOT NULL)")
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private var helper: Helper? = null

    // Opened on DlManager.app; a new app (preInit again) opens its own database.
    private val db: SQLiteDatabase
        @Synchronized get() {
            // Identity comparison: the cached helper is reused only while DlManager.app is the
            // very object it was built with; otherwise a new helper is built and cached.
            val h = helper?.takeIf { it.context === DlManager.app } ?: Helper(DlManager.app).also { helper = it }
            return h.writableDatabase
        }

    fun addTask(task: DlTask) = task.put()

    fun put(table: String, gameId: Long, json: String) {
        db.insertWithOnConflict(table, null, ContentValues().apply {
            put("game_id", gameId)
            put("json", json)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun get(table: String, gameId: Long): String? =
        db.query(table, arrayOf("json"), "game_id = ?", arrayOf(gameId.toString()), null, null, null).use {
            // game_id is unique, so at most one row matches; none gives null.
            if (it.moveToFirst()) it.getString(0) else null
        }

    fun getAll(table: String): List<String> =
        db.query(table, arrayOf("json"), null, null, null, null, "id").use {
            val list = ArrayList<String>()
            while (it.moveToNext()) list.add(it.getString(0))
            list
        }

    fun delete(table: String, gameId: Long) {
        db.delete(table, "game_id = ?", arrayOf(gameId.toString()))
    }
}
