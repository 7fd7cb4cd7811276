/*
 * Stores values as JSON text in per-key files inside an apiCache folder of the app's files
 * directory, and reads them back. Both directions switch to the IO dispatcher and share
 * getCacheFile, which prepares the folder on every call. Reading parses to a JSON element first,
 * so malformed text logs an error and returns null rather than throwing.
 */
package com.sy277.app.core.data.cache

import android.util.Log
import com.sy277.app.BaseApp
import com.sy277.app2.model.jsons.GlobalLenientParser
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.serializer

object ProtoBufCache {
    fun getCacheFile(key: String): File? {
        val fileDir = BaseApp.instance()
            .filesDir
        fileDir?.let {
            println(it.absolutePath)
            val cacheDir = File(fileDir, "apiCache")
            // A plain file holding the apiCache name would block mkdir, so it is deleted first.
            if (cacheDir.exists() && !cacheDir.isDirectory)
                cacheDir.deleteRecursively()

            if (!cacheDir.exists())
                cacheDir.mkdir()

            // The key is used unchanged, so key "home" maps to apiCache/home.bin.
            return File(cacheDir, key + ".bin")
        }
        return null
    }



    suspend inline fun <reified T : Any> readCacheByJson(key: String): T? = withContext(Dispatchers.IO) {
        val file = getCacheFile(key) ?: return@withContext null

        if (file.exists() && file.isFile) {
            val jsonString = file.readText()
            // A missing or empty file counts as a cache miss and yields null.
            if (jsonString.isNotEmpty()) {
                // 用 JsonElement 中转解析
                val jsonElement = try {
                    GlobalLenientParser.json.parseToJsonElement(jsonString)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    return@withContext null
                }

                return@withContext GlobalLenientParser.decodeElement(jsonElement, serializer<T?>())
            }
        }

        return@withContext null
    }



    suspend inline fun  <reified T,>  writeCacheByJson(key: String, t: T) {
        withContext(Dispatchers.IO){
            val cacheFile = getCacheFile(key)?:return@withContext
            val json = GlobalLenientParser.json
            cacheFile.writeText(json.encodeToString(json.serializersModule.serializer<T>(), t))
        }
    }
}
