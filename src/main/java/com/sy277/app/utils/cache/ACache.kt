package com.sy277.app.utils.cache

import android.content.Context
import com.google.gson.Gson
import java.io.File

/**
 * A small cache of texts in files of one folder, a file per key. Objects are kept as their JSON.
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: String) {
        dir.mkdirs()
        File(dir, key.hashCode().toString()).writeText(value)
    }

    fun put(key: String, value: Any) = put(key, Gson().toJson(value))

    fun getAsString(key: String): String? = File(dir, key.hashCode().toString()).takeIf { it.isFile }?.readText()

    fun remove(key: String): Boolean = File(dir, key.hashCode().toString()).delete()

    companion object {
        @JvmStatic
        fun get(ctx: Context): ACache = get(File(ctx.cacheDir, "ACache"))

        @JvmStatic
        fun get(dir: File): ACache = ACache(dir)
    }
}
