package com.sy277.app.utils.cache

import java.io.File

object FolderUtils {

    /** Deletes the folder at [path] with all it holds; true when nothing of it is left. */
    @JvmStatic
    fun deleteDir(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val dir = File(path)
        return !dir.exists() || dir.deleteRecursively()
    }
}
